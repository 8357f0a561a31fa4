package com.midanix.bandung.icm.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.midanix.bandung.icm.MainMenuActivity;
import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.adapter.AdapterMenu;
import com.midanix.bandung.icm.adapter.AdapterNews;
import com.midanix.bandung.icm.adapter.AdapterPromoHome;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.helper.CenterZoomLayoutManager;
import com.midanix.bandung.icm.helper.GlobalVariable;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.DataInv;
import com.midanix.bandung.icm.model.DataPromoItem;
import com.midanix.bandung.icm.model.ResponseCover;
import com.midanix.bandung.icm.model.ResponseDataInv;
import com.midanix.bandung.icm.model.ResponsePesan;
import com.midanix.bandung.icm.model.ResponseSlide;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen fragment. Every navigation click casts the host context to MainMenuActivity, so this
 * fragment must be hosted by that activity.
 */
public class MainFragment extends Fragment {
    public String isi="";
    public String img="";
    RecyclerView listPromoHome;
    AdapterPromoHome adapter;
    AdapterMenu adapterMenu;
    AdapterNews adapterNews;
    SessionManager sessionManager;
    ViewDialogCustom alert;
    Context context;
    TextView lblname;
    LinearSnapHelper snapHelper = new LinearSnapHelper();
    /**
     * The promo list's own helper: a SnapHelper serves one RecyclerView at a time.
     */
    LinearSnapHelper snapHelperPromo = new LinearSnapHelper();
    int jmlSlider=0,jmlSlider2=0;
    SwipeRefreshLayout swipeRefreshLayout;
    CardView project_progress,marketing_gallery;
    ImageView img_project_progress,img_news,billing,showunit,download,project;
    ImageView button1,button2,button3,button4,button5,button6,button7,button8,button9,button10;
    LinearLayout invList;
    TextView all,txtnews;
    String noInv="";
    /**
     * Static, so it is shared by every instance. getInv sets it to the first invoice's lot number,
     * and the invList click copies it into GlobalVariable.LOT_NO. It stays empty until an invoice
     * has loaded, and it keeps its previous value when a later load returns no invoices.
     */
    static String unit="";

    /**
     * Static so openDialogDetail can reach it without a fragment instance. Every getDataLoad
     * replaces it, and it is null until getDataLoad has run once.
     */
    static Dialog dialog;
    RelativeLayout currB;
    RecyclerView rcvMenu,newsA;
    SpinKitView loading_proses;

    /**
     * The count and title travel in the arguments Bundle, so they survive the fragment being
     * recreated.
     */
    public static MainFragment newInstance(int count, String title) {
        MainFragment fragment  = new MainFragment ();
        Bundle args           = new Bundle();
        args.putInt("someInt", count);
        args.putString("someTitle", title);
        fragment.setArguments(args);
        return fragment;
    }
    public MainFragment() {
    }

    TextView lot_no,amount,periode,stsbill;
    /**
     * Parallel to gambarMenu. Index i pairs a menu name with its icon, so both arrays must keep
     * the same length and order.
     */
    String[] namaMenu = {"cust_req","billing","download"};
    int[] gambarMenu = {R.mipmap.cust_request,R.mipmap.billing_icon,R.mipmap.download_icon};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstaceState) {
        View view = inflater.inflate(R.layout.fragment_main, container,false );
        view.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        alert = new ViewDialogCustom();
        context = view.getContext();
        sessionManager= new SessionManager(view.getContext());

        listPromoHome = view.findViewById(R.id.recy_promo);
        lblname = view.findViewById(R.id.lblname);
        project_progress = view.findViewById(R.id.project_progress);
        img_project_progress = view.findViewById(R.id.img_project_progress);
        rcvMenu = view.findViewById(R.id.rcvMenu);

        button1 = view.findViewById(R.id.button1);
        button2 = view.findViewById(R.id.button2);
        button3 = view.findViewById(R.id.button3);
        button4 = view.findViewById(R.id.button4);
        button5 = view.findViewById(R.id.button5);
        button6 = view.findViewById(R.id.button6);

        button7 = view.findViewById(R.id.button7);

        button8 = view.findViewById(R.id.button8);

        lot_no = view.findViewById(R.id.lot_no);
        amount = view.findViewById(R.id.amount);
        periode= view.findViewById(R.id.tglinv);
        stsbill = view.findViewById(R.id.stsbill);
        invList = view.findViewById(R.id.invList);

        all=view.findViewById(R.id.all);
        currB=view.findViewById(R.id.currB);

        txtnews = view.findViewById(R.id.txtnews);
        newsA = view.findViewById(R.id.newsA);
        // button7 stays hidden and gets no listener, unlike the other buttons.
        button7.setVisibility(View.GONE);

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainMenuActivity) context).keUnitDefect();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainMenuActivity) context).kePublicArea();
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainMenuActivity) context).keBilling();
            }
        });

        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              alert.showDialogCR(getActivity(),"Coming Soon","FACILITIES");

            }
        });

        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainMenuActivity) context).keLayanan();
            }
        });

        button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ((MainMenuActivity) context).keDownload();
            }
        });

        button8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainMenuActivity) context).keBarang();
            }
        });

        invList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 GlobalVariable.LOT_NO= unit;
                  ((MainMenuActivity) context).keBilling();
            }
        });

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainMenuActivity) context).keBilling();
            }
        });

        // Hidden, even though getDataLoad still gives it a click listener.
        project_progress.setVisibility(View.GONE);
        swipeRefreshLayout = view.
               findViewById(R.id.scwhatson);
        // A pull to refresh reloads the cover, promo and invoice data and also fetches the unread
        // count. The initial load below does not fetch the unread count.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataLoad(view);
                getInv();
                ntPesan(view);
            }
        });
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        getDataLoad(view);
        getInv();
    }

    private void ntPesan(View view) {
        RestApi restApi = MyRetrofitClient.getInstaceRetrofit("https://api.example/api_srv/index.php/");
        Call<ResponsePesan> call = restApi.getPesan(new JSONObject(java.util.Collections.singletonMap("id", sessionManager.getAckc())).toString(),sessionManager.getJwt(),sessionManager.getTokenSession());
        call.enqueue(new Callback<ResponsePesan>() {
            @Override
            public void onResponse(Call<ResponsePesan> call, Response<ResponsePesan> response) {
                if (response.isSuccessful()){

                      // The count is compared as text. Only the exact string "0" hides the badge,
                      // so "00" or any other value shows it. lblnew is a static view on
                      // MainMenuActivity.
                      if (response.body().getUnread().equals("0")) {
                        MainMenuActivity.lblnew.setVisibility(View.GONE);
                    } else {
                          MainMenuActivity.lblnew.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponsePesan> call, Throwable t) {
            }
        });
        // This runs right after enqueue, so the refresh spinner stops before the unread count
        // arrives.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void getDataLoad(View view) {
        // The progress dialog is closed by whichever callback finishes first: getInv on any
        // outcome, the promo load on any outcome, or the cover load on a successful, true-status
        // response.
        alert.showDialogProgresUmum(getActivity(),"Loading...");
        String namaC = sessionManager.getNamaC();

        lblname.setText(namaC);
        getDataCover();


        adapterMenu = new AdapterMenu(getContext(),namaMenu,gambarMenu);
        rcvMenu.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rcvMenu.setAdapter(adapterMenu);

        project_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainMenuActivity) getActivity()).keProjectProgress();
            }
        });

        swipeRefreshLayout.setRefreshing(false);


        // Both sizes are MATCH_PARENT, so the detail dialog fills the window. The params are
        // applied after setContentView.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height =WindowManager.LayoutParams.MATCH_PARENT;

        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.l_dialog_newsev);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);

    }
    private void getInv() {
        String param="";
        JSONObject jsonObject = new JSONObject();
        try{
            // The request parameter is the JSON text {"unit":"CURRENT"}, passed as a plain string.
            jsonObject.put("unit","CURRENT");
            param=jsonObject.toString();
            RestApi restApi = MyRetrofitClient.getInstaceRetrofit("https://api.example/api_srv/index.php/");
            // This call takes its token from MyFunction.getToken, while the other calls use
            // sessionManager.getTokenSession.
            final String Token = MyFunction.getToken();
            final String jwt = sessionManager.getJwt();
            Call<ResponseDataInv> call = restApi.getinvoss(param,jwt,Token);
            call.enqueue(new Callback<ResponseDataInv>() {
                @Override
                public void onResponse(Call<ResponseDataInv> call, Response<ResponseDataInv> response) {
                    alert.dissmis_dialog();
                    if (response.isSuccessful()){
                        Boolean status = response.body().isStatus();

                        if (status){
                            List<DataInv> dataInv = response.body().getData();

                            // Only the first invoice is shown. currB appears only when the list is
                            // non-empty and is hidden when the list is empty.
                            if(dataInv.size()>0) {
                                lot_no.setText(dataInv.get(0).getLot_no());
                                periode.setText(dataInv.get(0).getPeriode());
                                stsbill.setText(dataInv.get(0).getStsbill());
                                amount.setText(dataInv.get(0).getTotal());
                                noInv=dataInv.get(0).getNopesan();

                                currB.setVisibility(View.VISIBLE);
                                unit = dataInv.get(0).getLot_no();
                            }else{
                                currB.setVisibility(View.GONE);
                            }

                        }else{
                            alert.showDialogUmum(getActivity(),response.body().getMsg());
                        }

                    }else{
                        // The error body is expected to be JSON with "status" and "msg" fields. A
                        // body that cannot be parsed is only logged.
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Boolean status = jsonObject.getBoolean("status");
                            if (!status){
                                alert.showDialogUmum(getActivity(),jsonObject.getString("msg"));
                            }
                        }catch (Exception e){
                            Log.d("ERRROR",e.getMessage());
                        }
                    }

                }

                @Override
                public void onFailure(Call<ResponseDataInv> call, Throwable t) {
                    alert.dissmis_dialog();
                    alert.showDialogNoConnection(getActivity());
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
    private void getDataCover() {
        RestApi restApi = MyRetrofitClient.getInstaceRetrofit("https://api.example/api_srv/index.php/");
        Call<ResponseCover> call = restApi.getCoverMenu(sessionManager.getJwt(),sessionManager.getTokenSession());
        call.enqueue(new Callback<ResponseCover>() {
            @Override
            public void onResponse(Call<ResponseCover> call, Response<ResponseCover> response) {
                if (response.isSuccessful()){
                    boolean status = response.body().isStatus();
                    if (status) {
                        List dataCover = response.body().getDataCover();
                        Log.d("NEWS", "onResponse: "+dataCover);

                       adapterNews = new AdapterNews(getContext(),dataCover,getActivity());
                        newsA.setAdapter(adapterNews);

                        CenterZoomLayoutManager layoutManager2= new  CenterZoomLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);


                        newsA.setLayoutManager(layoutManager2);
                        // The cover load only jumps when there are at least two items. For
                        // example, 3 covers gives ceil(3 * 10 / 2) = 15 as the start position.
                        if (dataCover.size() > 1) {
                            int numLayout = (int) Math.ceil((double) dataCover.size() * 10 / (double) 2);
                            layoutManager2.scrollToPosition(numLayout);
                        }

                        // The post runs after layout, when widths are known. For example, a 1080
                        // px list with an 800 px first child scrolls left by (1080 - 800) / 2 =
                        // 140 px to centre that child.
                        if (dataCover.size() > 0) { //Check if the application has a default slider list item.
                            // centre the first item, then let the snap helper take over
                            newsA.post(new Runnable() {
                                @Override
                                public void run() {
                                    int scrollBy = (newsA.getWidth() - newsA.getChildAt(0).getWidth()) / 2;
                                    newsA.scrollBy(-scrollBy, 1);

                                    snapHelper.attachToRecyclerView(newsA);
                                }
                            });

                            adapterNews.notifyDataSetChanged();

                              // Promos are loaded only after a successful cover response with at
                              // least one item. With an empty cover list, no promo request is
                              // made.
                              getDataPromoHome();


                        }
                        // Records the last cover count. An equal count leaves it unchanged.
                        if (jmlSlider2 != dataCover.size()) {
                            jmlSlider2 = dataCover.size();
                        }
                        alert.dissmis_dialog();

                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseCover> call, Throwable t) {
                alert.dissmis_dialog();
                alert.showDialogNoConnection(getActivity());
            }
        });
    }

    /**
     * Opens detail content in the dialog built by the most recent getDataLoad.
     */
    public static void openDialogDetail(final String id, final String categoryNews,Context context){
      MyFunction.openDetailInfo(dialog, context,id,categoryNews);
    }



private void getDataPromoHome(){
        RestApi restApi = MyRetrofitClient.getInstaceRetrofit("https://api.example/api_srv/index.php/");

        Call<ResponseSlide> call = restApi.getSlide(sessionManager.getJwt(),sessionManager.getTokenSession());
        call.enqueue(new Callback<ResponseSlide>() {
            @Override
            public void onResponse(Call<ResponseSlide> call, Response<ResponseSlide> response) {
                Log.d("JSON", "onResponse: "+response);
                if (response.isSuccessful()){

                        List<DataPromoItem> promoData =response.body().getDataPromo();

                        adapter = new AdapterPromoHome(getContext(),promoData,getActivity());
                        listPromoHome.setAdapter(adapter);

                         final CenterZoomLayoutManager layoutManager= new  CenterZoomLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

                        listPromoHome.setLayoutManager(layoutManager);
                        int i=promoData.size();
                        // Starts near the middle. For example, 5 promos gives position 2 and 4
                        // promos also gives position 2.
                        layoutManager.scrollToPosition(promoData.size() / 2);

                        if (promoData.size() > 0) { //Check if the application has a default slider list item.
                            // centre the first item, then let the snap helper take over
                            listPromoHome.post(new Runnable() {
                                @Override
                                public void run() {
                                    int scrollBy = (listPromoHome.getWidth() - listPromoHome.getChildAt(0).getWidth()) / 2;
                                    // A horizontal-only offset. The cover list above passes a dy
                                    // of 1 instead.
                                    listPromoHome.scrollBy(-scrollBy, 0);

                                    snapHelperPromo.attachToRecyclerView(listPromoHome);
                                }
                            });

                            adapter.notifyDataSetChanged();
                        }
                        // Records the last promo count. An equal count leaves it unchanged.
                        if (jmlSlider != promoData.size()) {
                            jmlSlider = promoData.size();
                        }
                alert.dissmis_dialog();

                }else {
                        alert.dissmis_dialog();
                        Log.d("PARAMMM_path_img","GAGAL");
                    }


            }

            @Override
            public void onFailure(Call<ResponseSlide> call, Throwable t) {
                    alert.dissmis_dialog();
            }
        });

    }

}
