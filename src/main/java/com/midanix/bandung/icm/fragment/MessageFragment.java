/*
 * Shows either a message list or a billing list from a REST API, plus a detail pane for one item,
 * and switches between them by toggling the RecyclerView and the ScrollView. The mode comes from
 * MyConstant.TIPE_PESAN: "MSG" hides the billing widgets, and "BILL" also fetches a virtual
 * account number through getVa. On view creation, a stored notification or a non-empty
 * MyConstant.ID_INV opens showDetail first; otherwise getPesan loads the list, and every non-empty
 * list load calls showDetail again. The static isOpenDetail flag and MainMenuActivity.statusBack
 * record which pane is in use, and the close button returns to the list and reloads it.
 */
package com.midanix.bandung.icm.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.midanix.bandung.icm.MainMenuActivity;
import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.adapter.AdapterMessage;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.helper.MyConstant;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.DataPesanItem;
import com.midanix.bandung.icm.model.ResponseDataInv;
import com.midanix.bandung.icm.model.ResponsePesan;
import com.midanix.bandung.icm.model.ResponsePesanDetail;
import com.midanix.bandung.icm.model.ResponseUpdatePesan;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageFragment extends Fragment {

    RecyclerView listPesan;
    TextView lblname, lblheader;
    SessionManager sessionManager;
    SwipeRefreshLayout swipeRefreshLayout;
    AdapterMessage adapter, adapter2;
    ViewDialogCustom alert;

    WebView txtisi_pesan;
    TextView txtjudul_pesan, txttgl_pesan;
    ScrollView scrollView;
    Button btnclose;
    /**
     * Static, so its value outlives a single fragment instance. It is set true as soon as
     * showDetail starts a request, not when the pane appears. The swipe handler reads it to block
     * list reloads.
     */
    public static Boolean isOpenDetail = false;
    ImageView lynomessage;
    /**
     * Local copies of the stored notification fields. A non-empty jenisNotif means a notification
     * is waiting to be opened.
     */
    String jenisNotif,isinotif,pesand, idn;

    TextView lot_no,amount,periode,stsbill,txt_hs, va,paid,unpaid,amount_t, amount_d,amountT, copy;
    CardView camount;
    ImageView bank;
    /**
     * Stays empty until getVa succeeds, so the copy button copies an empty string before then.
     */
    private String vacc = "";
    Spinner spinnerKdUnit;

    /**
     * Puts two arguments into the Bundle; nothing in this class reads them back.
     */
    public static MessageFragment newInstance(
            int someInt, String someTitle) {
        MessageFragment messageFragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("someTitle", someTitle);
        messageFragment.setArguments(args);
        return messageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        alert = new ViewDialogCustom();
        sessionManager = new SessionManager(view.getContext());
        lblname = view.findViewById(R.id.lblname);
        lblheader = view.findViewById(R.id.lblheader);

        txtjudul_pesan = view.findViewById(R.id.txtjudul_pesan);
        txttgl_pesan = view.findViewById(R.id.txttgl_pesan);
        txtisi_pesan = view.findViewById(R.id.txtisi_pesan);
        listPesan = view.findViewById(R.id.recy_message);
        scrollView = view.findViewById(R.id.layout_detail_pesan);
        btnclose = view.findViewById(R.id.btnclose);

        lynomessage = view.findViewById(R.id.lynomessage);

        txt_hs=view.findViewById(R.id.txtHs);
        camount = view.findViewById(R.id.camount);
        lot_no = view.findViewById(R.id.lot_no);
        amount = view.findViewById(R.id.amount);
        periode = view.findViewById(R.id.tglinv);
        stsbill = view.findViewById(R.id.stsbill);
        amount_t = view.findViewById(R.id.amount_t);
        amount_d = view.findViewById(R.id.amount_d);
        amountT = view.findViewById(R.id.amountT);
        bank = view.findViewById(R.id.bank);
        paid = view.findViewById(R.id.amount_p);
        unpaid = view.findViewById(R.id.amount_up);
        copy = view.findViewById(R.id.copy);
        va = view.findViewById(R.id.va);

        spinnerKdUnit = view.findViewById(R.id.spinnerKdUnit);

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the current vacc as plain text with an empty label, then confirms with a
                // toast through the static MainMenuActivity.c context.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", ""+vacc );
                clipboard.setPrimaryClip(clip);
                Toast.makeText(MainMenuActivity.c, "VA to copy", Toast.LENGTH_SHORT).show();
            }
        });

        bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLaunchIntentForPackage returns null when that package is not installed or has
                // no launcher activity, which is what the else branch covers.
                Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage("com.bca");
                if (launchIntent != null) {
                    startActivity(launchIntent);//null pointer check in case package name was not found
                } else {
                    Toast.makeText(MainMenuActivity.c, "Please install the app first to open this app", Toast.LENGTH_LONG).show();
                }
            }
        });

        txtisi_pesan.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Reset to the list state on every view creation, because the static flag may still be
        // true from an earlier instance.
        isOpenDetail = false;
        scrollView.setVisibility(View.GONE);
        listPesan.setVisibility(View.VISIBLE);

        // set name
        lblname.setText(sessionManager.getNamaC().concat("!"));

        // Matching ignores case. A value that is neither "MSG" nor "BILL" leaves the header and
        // the billing widgets as the layout defines them.
        if(MyConstant.TIPE_PESAN.equalsIgnoreCase("MSG")){
        lblheader.setText("MESSAGE");
        txt_hs.setVisibility(View.GONE);
        camount.setVisibility(View.GONE);
        spinnerKdUnit.setVisibility(View.GONE);
        }else if(MyConstant.TIPE_PESAN.equalsIgnoreCase("BILL")){
            lblheader.setText("BILLING");
            getVa();
        }

        //Jika ada notif
        jenisNotif = sessionManager.getJenis_notif();
        // Snapshot of the stored notification. showDetail re-reads the other three fields but
        // takes idn only from here or from the close handler.
        isinotif = sessionManager.getIsih_notif();
        pesand = sessionManager.getIsid_notif();
        idn = sessionManager.getIdn_notif();

        swipeRefreshLayout = view.findViewById(R.id.scwhatson);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While the detail pane is in use, a pull does not reload; the spinner is stopped
                // directly instead.
                if(!isOpenDetail){
                    getPesan();
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Either source of a pending item opens the detail first. Example: jenisNotif "" and
        // ID_INV "" go straight to getPesan, and the list is not loaded on this path.
        if(!jenisNotif.isEmpty() || !MyConstant.ID_INV.isEmpty()){
            showDetail();
        }else{
            getPesan();
        }

        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the list back on screen before the reload, so the list shows even if the
                // reload fails.
                isOpenDetail = false;
                scrollView.setVisibility(View.GONE);
                listPesan.setVisibility(View.VISIBLE);
                MainMenuActivity.statusBack ="MAIN";

                //jika ada data di local
                if(!jenisNotif.isEmpty()){
                    // Blanks all five stored notification fields and re-reads them, so the
                    // showDetail call after the next list load finds no notification and only
                    // reopens if MyConstant.ID_INV is set.
                    sessionManager.createSessionNotif("","","","","");
                    jenisNotif = sessionManager.getJenis_notif();
                    isinotif = sessionManager.getIsih_notif();
                    pesand = sessionManager.getIsid_notif();
                    idn = sessionManager.getIdn_notif();
                    lynomessage.setVisibility(View.VISIBLE);
                }
                //end jika ada data di local
                getPesan();
            }
        });

        // Hides the unread badge on entry; getPesan shows it again when the server reports unread
        // messages.
        MainMenuActivity.lblnew.setVisibility(View.GONE);

    }

    /**
     * Opens one item: it fetches the detail, and it separately sends setUpdatePesan with the same
     * id. Both requests are enqueued independently, so their responses can arrive in either order.
     */
    private void showDetail(){
        jenisNotif = sessionManager.getJenis_notif();
        isinotif = sessionManager.getIsih_notif();
        Log.e("PESAN","PESANn:"+isinotif);
        pesand = sessionManager.getIsid_notif();
        Log.d(jenisNotif, "onViewCreated1: "+jenisNotif);
        // Same test as in onViewCreated. When getPesan calls this with nothing pending, no request
        // is made and nothing changes.
        if(!jenisNotif.isEmpty() || !MyConstant.ID_INV.isEmpty()) {
            isOpenDetail = true;
            String id="";
            // A notification id takes priority over MyConstant.ID_INV. Example: jenisNotif "x"
            // with idn " 12 " sends "12"; an empty jenisNotif sends ID_INV as it is.
            if(jenisNotif.isEmpty()){
                id = MyConstant.ID_INV;
            }else{
                id = idn.trim();
            }
            RestApi apiInterface = MyRetrofitClient.getInstaceRetrofit("https://api.example/app/api_srv/index.php/");
            String token = MyFunction.getToken();
            String session = sessionManager.getJwt();
            JSONObject paramDetail = new JSONObject();
            try {
                paramDetail.put("id", id);
                Log.d(String.valueOf(paramDetail), "showDetail: "+paramDetail);
                apiInterface.getPesanDetail(paramDetail.toString(),session, token).enqueue(new Callback<ResponsePesanDetail>() {
                    @Override
                    public void onResponse(Call<ResponsePesanDetail> call, Response<ResponsePesanDetail> response) {
                        if (response.isSuccessful()) {
                            Boolean status = response.body().isStatus();
                            if (status) {
                                // Clears the pending id so later list loads, which call
                                // showDetail, do not reopen the same item.
                                MyConstant.ID_INV = "";
                                //hide logo
                                lynomessage.setVisibility(View.GONE);
                                //end hide logo
                                listPesan.setVisibility(View.GONE);
                                txtjudul_pesan.setText(response.body().getDataPesand().getSubject());
                                txttgl_pesan.setText(response.body().getDataPesand().getTgljam());
                                // Shows a placeholder and scrolls the WebView to the top before
                                // the real content replaces it.
                                txtisi_pesan.loadData("Loading...!", "text/html", "UTF-8");
                                txtisi_pesan.reload();
                                txtisi_pesan.scrollTo(0, 0);

                                String isi = response.body().getDataPesand().getIsipesan();
                                // Prepends a style block to the server HTML: a font taken from the
                                // app's own resources, a small paragraph size, and images scaled
                                // to the view width. The base URL is null.
                                txtisi_pesan.loadDataWithBaseURL(null,"<style type='text/css'>@font-face {" +
                                        "font-family: josefinsans_semibold; " +
                                        "src: url('file:///android_res/font/josefinsans_semibold.ttf')} " +
                                        "p {font-family: josefinsans_semibold; font-size: 6px;} " +
                                        "img{display: inline; height: auto; max-width: 100%;}</style>"+isi, "text/html", "UTF-8", null);
                                // The detail pane is shown only here. A false status leaves both
                                // panes as they were.
                                scrollView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            try {
                                // Parses the error body only to read its status; any failure in
                                // that step is just logged.
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                jObjError.getBoolean("status");
                            } catch (Exception e) {
                                Log.d("ERRROR", e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponsePesanDetail> call, Throwable t) {
                        // No detail opened: back to the list state, as the close button leaves it.
                        isOpenDetail = false;
                        // Pairs with the "PESAN" value set further down, which is set
                        // synchronously before either response arrives.
                        MainMenuActivity.statusBack = "MAIN";
                        alert.showDialogNoConnection(getActivity());
                    }
                });
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            //update pesan
            MainMenuActivity.statusBack = "PESAN";
            JSONObject paramUpdate = new JSONObject();
            try {
                paramUpdate.put("id", id);
                // Sends the same id to setUpdatePesan; the returned status is read but not used.
                apiInterface.setUpdatePesan(paramUpdate.toString(),session, token).enqueue(new Callback<ResponseUpdatePesan>() {
                    @Override
                    public void onResponse(Call<ResponseUpdatePesan> call, Response<ResponseUpdatePesan> response) {
                        if (response.isSuccessful()) {
                            response.body().isStatus();
                        } else {
                            try{
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                jObjError.getBoolean("status");
                            }catch (Exception e){
                                Log.d("ERRROR", e.getMessage());
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseUpdatePesan> call, Throwable t) { }
                });

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * BILL: the virtual account of the current invoice, shown in va and copied by copy.
     */
    private void getVa() {
        RestApi apiInterface = MyRetrofitClient.getInstaceRetrofit("https://api.example/app/api_srv/index.php/");
        // Builds the body {"unit":"CURRENT"} from a single-entry map.
        String param = new JSONObject(java.util.Collections.singletonMap("unit", "CURRENT")).toString();
        apiInterface.getinvoss(param, sessionManager.getJwt(), MyFunction.getToken()).enqueue(new Callback<ResponseDataInv>() {
            @Override
            public void onResponse(Call<ResponseDataInv> call, Response<ResponseDataInv> response) {
                // All three checks must pass. An empty data list or a false status leaves vacc and
                // the va text unchanged, and only the first item's VA is used.
                if (response.isSuccessful() && response.body().isStatus() && response.body().getData().size() > 0) {
                    vacc = response.body().getData().get(0).getVa();
                    va.setText(vacc);
                }
            }

            @Override
            public void onFailure(Call<ResponseDataInv> call, Throwable t) { }
        });
    }

    /**
     * Loads the list for the id from getAckc. On a non-empty result it installs a fresh
     * AdapterMessage and then calls showDetail to open any pending item.
     */
    private void getPesan() {
        RestApi apiInterface = MyRetrofitClient.getInstaceRetrofit("https://api.example/app/api_srv/index.php/");
        JSONObject paramObject = new JSONObject();
        try {
            String token = MyFunction.getToken();
            String session = sessionManager.getJwt();
            paramObject.put("id",sessionManager.getAckc());
            Call<ResponsePesan> call = null;
            // Both endpoints return ResponsePesan; only the endpoint differs between the two
            // modes. Each branch opens the progress dialog.
            if(MyConstant.TIPE_PESAN.equalsIgnoreCase("MSG")){
                call = apiInterface.getPesan(paramObject.toString(),session, token);
                alert.showDialogProgresUmum(getActivity(), "Loading...");
            }else if(MyConstant.TIPE_PESAN.equalsIgnoreCase("BILL")){
                call = apiInterface.getBilling(paramObject.toString(),session, token);
                alert.showDialogProgresUmum(getActivity(), "Loading...");
            }

            call.enqueue(new Callback<ResponsePesan>() {
                @Override
                public void onResponse(Call<ResponsePesan> call, Response<ResponsePesan> response) {
                    if (response.isSuccessful()) {
                        Boolean status = response.body().isStatus();
                        if (status) {
                            //hide logo
                            lynomessage.setVisibility(View.GONE);
                            //end hide logo
                            listPesan.setVisibility(View.VISIBLE);
                            // The unread count arrives as a string; only the exact value "0" hides
                            // the badge.
                            if(response.body().getUnread().equals("0")){
                                MainMenuActivity.lblnew.setVisibility(View.GONE);
                            }else{
                                MainMenuActivity.lblnew.setVisibility(View.VISIBLE);
                            }
                            List<DataPesanItem> dataPesan = response.body().getDataPesan();
                            if(dataPesan.size() > 0){
                                // The adapter receives the list, the detail views and the auth
                                // values so it can open an item's detail on its own.
                                adapter = new AdapterMessage(getContext(), dataPesan, listPesan, scrollView, txtjudul_pesan, txtisi_pesan, token, session, alert, getActivity(), txttgl_pesan);
                                listPesan.setAdapter(adapter);
                                // A single-column grid, which lays the items out as a vertical
                                // list.
                                listPesan.setLayoutManager(new GridLayoutManager(getContext(), 1));
                                //if ada notif
                                showDetail();
                                //End if ada notif
                                alert.dissmis_dialog();
                            }else{
                                // Swaps in the no-message image and dismisses the progress dialog.
                                listPesan.setVisibility(View.GONE);
                                lynomessage.setVisibility(View.VISIBLE);
                                alert.dissmis_dialog();
                            }
                        }else{
                            alert.showDialogUmum(getActivity(), response.body().getMsg());
                        }
                    } else {
                        Log.d("TANGAKAPP", "GAGAL");
                        try{
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            // Expects an error body such as {"status":false,"msg":"..."} and shows
                            // msg in a dialog.
                            Boolean status = jObjError.getBoolean("status");
                            if (!status) { alert.showDialogUmum(getActivity(), jObjError.getString("msg")); }
                        }catch (Exception e){
                            Log.d("ERRROR", e.getMessage());
                        }
                    }
                }
                @Override
                public void onFailure(Call<ResponsePesan> call, Throwable t) {
                    alert.showDialogNoConnection(getActivity());
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs right after enqueue, before any response, so the spinner stops as soon as the
        // request is sent.
        swipeRefreshLayout.setRefreshing(false);
    }

}
