/*
 * Shows a customer's billing screen: a spinner of unit codes from the server, a card with the
 * current invoice of the chosen unit, a list of billing messages, a message detail in a WebView
 * and a panel of payment banks. Loading starts in onViewCreated with getKdunitCust. Installing the
 * spinner adapter leads the selection listener to call getInv for the invoice card and getPesan
 * for the message list. A successful getPesan then calls showDetail to open any detail still
 * pending from a notification or MyConstant.ID_INV. Each request is a Retrofit call carrying the
 * session JWT and a token from MyFunction.getToken. The static flags isOpenDetail and
 * MainMenuActivity.statusBack record whether the detail view is showing.
 */
package com.midanix.bandung.icm.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.midanix.bandung.icm.MainMenuActivity;
import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.adapter.AdapterBank;
import com.midanix.bandung.icm.adapter.AdapterBilling;
import com.midanix.bandung.icm.adapter.AdapterMessage;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.helper.GlobalVariable;
import com.midanix.bandung.icm.helper.MyConstant;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.DataInv;
import com.midanix.bandung.icm.model.DataItemBank;
import com.midanix.bandung.icm.model.DataPesanItem;
import com.midanix.bandung.icm.model.ResponseBank;
import com.midanix.bandung.icm.model.ResponseDataInv;
import com.midanix.bandung.icm.model.ResponseDataUnitCust;
import com.midanix.bandung.icm.model.ResponsePesan;
import com.midanix.bandung.icm.model.ResponsePesanDetail;
import com.midanix.bandung.icm.model.ResponseUpdatePesan;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * The view references are bound once in onViewCreated and then read without null checks by the
 * listeners and by every network callback.
 */
public class BillingFragment extends Fragment {
    SessionManager sessionManager;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView listPesan;
    RecyclerView listBank;
    /**
     * Replaced by a new AdapterBilling each time getPesan receives a non-empty message list.
     */
    AdapterBilling adapter;

    AdapterMessage adapter2;
    AdapterBank adapterBank;

    TextView lblname, lblheader,stsbill,closebank,copy,va,invView;
    TextView txtjudul_pesan;
    TextView txttgl_pesan;
    TextView txt_hs;
    TextView lot_no, amount, periode,amount_t,amount_d,amountT,paid,unpaid;
    WebView txtisi_pesan;
    ScrollView scrollView;
    Button btnclose;
    ImageView lynomessage;
    CardView camount;
    LinearLayout denda;
    RelativeLayout bankx;
    ViewDialogCustom alert;
    Context context;
    /**
     * Document link of the invoice last shown by getInv. The invView click copies it to
     * GlobalVariable.URL before asking the activity to open it. A response with no invoices leaves
     * the previous link in place.
     */
    private String url = "";
    /**
     * Copies of the pending notification held in the session. A non-empty jenisNotif means a
     * notification is waiting to be opened, and idn is the id showDetail sends for it.
     */
    String jenisNotif,pesand,idn,isinotif;
    /**
     * Static, so it is shared across instances. It is true while a message detail is open or being
     * fetched, and while it is true a pull to refresh only stops the spinner.
     */
    public static Boolean isOpenDetail = false;
    private Spinner spinnerKdunit;
    /**
     * Unit codes loaded by getKdunitCust, which also back the spinner adapter. The whole list is
     * replaced on each successful load.
     */
    private List<String> dataunit = new ArrayList<>();
    /**
     * Unit code sent by getInv, getPesan and getBank when GlobalVariable.LOT_NO is empty. It is
     * preset to the first unit after a load and set to the picked unit on selection.
     */
    private String kdunitx = "";

    public BillingFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment with its index and title stored in the arguments bundle under the keys
     * someInt and someTitle.
     */
    public static BillingFragment newInstance(int index, String title) {
        BillingFragment fragment = new BillingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("someInt", index);
        bundle.putString("someTitle", title);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_billing, container, false);
    }

    /**
     * Binds every view, wires the click, refresh and selection listeners, and starts loading.
     * Views are bound first because the listeners and the request callbacks read these fields
     * directly.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        alert = new ViewDialogCustom();
        // Both values are static, so they are reset here to the list state in case an earlier
        // instance left a detail open.
        MainMenuActivity.statusBack="MAIN";
        isOpenDetail = false;
        sessionManager = new SessionManager(view.getContext());
        lblname = view.findViewById(R.id.lblname);
        lblheader = view.findViewById(R.id.lblheader);
        txtjudul_pesan = view.findViewById(R.id.txtjudul_pesan);
        txttgl_pesan = view.findViewById(R.id.txttgl_pesan);
        txtisi_pesan = view.findViewById(R.id.txtisi_pesan);
        listPesan = view.findViewById(R.id.recy_message);
        listBank = view.findViewById(R.id.recy_bank);
        scrollView = view.findViewById(R.id.layout_detail_pesan);
        btnclose = view.findViewById(R.id.btnclose);
        lynomessage = view.findViewById(R.id.lynomessage);
        txt_hs = view.findViewById(R.id.txtHs);
        camount = view.findViewById(R.id.camount);
        lot_no = view.findViewById(R.id.lot_no);
        amount = view.findViewById(R.id.amount);
        periode = view.findViewById(R.id.tglinv);
        stsbill = view.findViewById(R.id.stsbill);
        amount_t = view.findViewById(R.id.amount_t);
        amount_d = view.findViewById(R.id.amount_d);
        amountT = view.findViewById(R.id.amountT);
        closebank = view.findViewById(R.id.closebank);
        paid = view.findViewById(R.id.amount_p);
        unpaid = view.findViewById(R.id.amount_up);
        copy = view.findViewById(R.id.copy);
        va = view.findViewById(R.id.va);
        spinnerKdunit = view.findViewById(R.id.spinnerKdUnit);
        denda = view.findViewById(R.id.denda);
        bankx  = view.findViewById(R.id.bankx);
        invView = view.findViewById(R.id.invView);

        // Closes the bank panel that getBank opened and shows again the spinner, invoice card and
        // message list it hid.
        closebank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerKdunit.setVisibility(View.VISIBLE);
                camount.setVisibility(View.VISIBLE);
                listPesan.setVisibility(View.VISIBLE);
                bankx.setVisibility(View.GONE);

            }
        });
        // Loads the bank list for the current unit through getBank, which swaps the message view
        // for the bank panel.
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBank();
            }
        });
        // Opens the current invoice document: the link saved by getInv is passed through
        // GlobalVariable.URL, and the activity is told that the request comes from BILLING.
        invView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalVariable.URL = url;
                ((MainMenuActivity)getActivity()).kePDF("BILLING");
            }
        });
        txtisi_pesan.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Starts in the list state. The detail is hidden, and the invoice card stays hidden until
        // getInv fills it.
        scrollView.setVisibility(GONE);
        listPesan.setVisibility(VISIBLE);
        camount.setVisibility(GONE);
        // Greets the customer by the name stored in the session, with an exclamation mark
        // appended.
        lblname.setText(sessionManager.getNamaC().concat("!"));
        lblheader.setText("BILLING");
        // First load. The unit list it fetches leads to the invoice and message requests through
        // the spinner listener.
        getKdunitCust();

        // Snapshot of the pending notification. showDetail reads the session again, and the close
        // button does too after clearing it.
        jenisNotif = sessionManager.getJenis_notif();
        isinotif = sessionManager.getIsih_notif();
        pesand = sessionManager.getIsid_notif();
        idn = sessionManager.getIdn_notif();

        swipeRefreshLayout = view.findViewById(R.id.scwhatson);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the unit list, which again leads to the invoice and message
                // requests. While a detail is open the gesture only stops the spinner, so the
                // detail is not replaced underneath the user.
                if (!isOpenDetail) {
                    getKdunitCust();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // Opens a pending detail straight away. getPesan calls showDetail again after its list
        // loads, and showDetail applies the same test itself.
        if (!jenisNotif.isEmpty() || !MyConstant.ID_INV.isEmpty()) {
            showDetail();
        }
        // Leaves the detail view and returns to the list, then reloads the invoice and the
        // messages.
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpenDetail = false;
                scrollView.setVisibility(GONE);
                listPesan.setVisibility(VISIBLE);
                spinnerKdunit.setVisibility(View.VISIBLE);
                MainMenuActivity.statusBack="MAIN";
                // Clearing the five notification values in the session and reading them back
                // empties jenisNotif. Without this, the showDetail call inside getPesan would
                // reopen the same message. MyConstant.ID_INV is already cleared by showDetail on
                // success.
                if (!jenisNotif.isEmpty()) {
                    sessionManager.createSessionNotif("","","","","");
                    jenisNotif = sessionManager.getJenis_notif();
                    isinotif = sessionManager.getIsih_notif();
                    pesand = sessionManager.getIsid_notif();
                    idn = sessionManager.getIdn_notif();
                    lynomessage.setVisibility(View.VISIBLE);
                }
                getInv();
                getPesan();
            }
        });

        // Hides the new-message badge until getPesan reports the unread count.
        MainMenuActivity.lblnew.setVisibility(GONE);
        // Picking a unit, including the selection that follows a new adapter from getKdunitCust,
        // requests that unit's invoice and messages.
        spinnerKdunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // A lot number handed in through GlobalVariable.LOT_NO takes the place of the
                // picked unit. getInv and getPesan read LOT_NO while building their JSON, before
                // it is cleared below, so only later selections fall back to the picked unit.
                if (!GlobalVariable.LOT_NO.equals("")){
                    kdunitx = dataunit.get(0);
                    getInv();
                    if (!GlobalVariable.LOT_NO.equals("")) {
                        getPesan();
                    }
                    GlobalVariable.LOT_NO="";
                }
                else
                {
                    // Normal case: the code at the picked position becomes kdunitx. For example,
                    // position 2 of a three-unit list selects the third code.
                    kdunitx = dataunit.get(pos);
                    getInv();
                    getPesan();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Loads the customer's unit codes into the spinner. A successful answer with status true
     * replaces dataunit and the adapter and presets kdunitx. Status false shows the server
     * message. An HTTP error shows the msg of the error body when its status is false, and an
     * error body that cannot be parsed is only logged.
     */
    private void getKdunitCust() {

        String url = "https://api.example/app/api_srv/index.php/";
        RestApi request = MyRetrofitClient.getInstaceRetrofit(url);
        String Signature = MyFunction.getToken();
        Call<ResponseDataUnitCust> call = request.getdataunitcust(sessionManager.getJwt(),Signature);
        call.enqueue(new Callback<ResponseDataUnitCust>() {
            @Override
            public void onResponse(Call<ResponseDataUnitCust> call, Response<ResponseDataUnitCust> response) {
                alert.dissmis_dialog();
                // A refresh that loads no units never reaches getPesan, which stops the spinner.
                swipeRefreshLayout.setRefreshing(false);
                // The screen was left before the answer came.
                if (getContext() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    Boolean st = response.body().isStatus();
                    if (st) {
                        dataunit = response.body().getDataUnitCust();
                        // MyAdapter draws each row itself, from dataunit or from LOT_NO while that
                        // is set.
                        MyAdapter adapter1 = new MyAdapter(getContext(),
                                R.layout.custom_spinner_item,
                                dataunit);
                        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerKdunit.setAdapter(adapter1);
                        // An empty list leaves kdunitx at its previous value.
                        if (dataunit.size() > 0) {
                            kdunitx = dataunit.get(0);

                        }

                    } else {
                        alert.showDialogUmum(getActivity(), response.body().getMsg());
                    }
                } else {
                    try {
                        JSONObject json = new JSONObject(response.errorBody().string());
                        Boolean status = json.getBoolean("status");

                        if (!status) {
                            alert.showDialogUmum(getActivity(), json.getString("msg"));
                        }
                    } catch (Exception e) {
                        Log.d("ERRROR", e.getMessage());
                    }
                }
            }

            // On a network failure the refresh spinner is stopped and a no-connection dialog is
            // shown. The spinner keeps its old units.
            @Override
            public void onFailure(Call<ResponseDataUnitCust> call, Throwable t) {
                alert.dissmis_dialog();
                swipeRefreshLayout.setRefreshing(false);
                alert.showDialogNoConnection(getActivity());

            }
        });
    }



    /**
     * Opens the message detail when a notification or MyConstant.ID_INV is pending, and at the
     * same time reports that id to the update endpoint. The id is MyConstant.ID_INV when no
     * notification is pending and idn trimmed of spaces otherwise, so a notification wins when
     * both are set.
     */
    private void showDetail() {
        // Reads the notification from the session again, since the close button may have cleared
        // it. idn is not read again here, so it keeps the value set in onViewCreated or by the
        // close button.
        jenisNotif = sessionManager.getJenis_notif();
        isinotif = sessionManager.getIsih_notif();
        Log.e("PESAN","PESANn:"+isinotif);
        pesand = sessionManager.getIsid_notif();
        Log.d(jenisNotif, "onViewCreated1: " + jenisNotif);
        if (!(jenisNotif.isEmpty()) || !MyConstant.ID_INV.isEmpty()) {
            isOpenDetail = true;
            String id;
            if (jenisNotif.isEmpty())
            {
                id = MyConstant.ID_INV;
            }else { id = idn.trim();}
            String url = "https://api.example/app/api_srv/index.php/";
            RestApi request = MyRetrofitClient.getInstaceRetrofit(url);
            String Signature = MyFunction.getToken();
            String jwt = sessionManager.getJwt();
            JSONObject json = new JSONObject();

            try {
                json.put("id", id);
                Log.d(String.valueOf(json), "showDetail: "+json);
                // The id is sent as a JSON string such as {"id":"42"}, with the JWT and token
                // beside it.
                Call<ResponsePesanDetail> call = request.getPesanDetail(json.toString(), jwt, Signature);
                call.enqueue(new Callback<ResponsePesanDetail>() {
                    @Override
                    public void onResponse(Call<ResponsePesanDetail> call, Response<ResponsePesanDetail> response) {
                        if (response.isSuccessful()) {
                            Boolean st = response.body().isStatus();
                            if (st) {
                                // Clearing the invoice id here means a later showDetail call only
                                // reopens a detail for a pending notification.
                                MyConstant.ID_INV = "";
                                lynomessage.setVisibility(GONE);
                                listPesan.setVisibility(GONE);
                                spinnerKdunit.setVisibility(GONE);
                                txtjudul_pesan.setText(response.body().getDataPesand().getSubject());
                                txttgl_pesan.setText(response.body().getDataPesand().getTgljam());
                                // A placeholder page is loaded and reloaded and the view is
                                // scrolled to the top before the new body is set, so the previous
                                // message does not stay on screen.
                                txtisi_pesan.loadData("Loading...!", "text/html", "UTF-8");
                                txtisi_pesan.reload();
                                txtisi_pesan.scrollTo(0, 0);
                                String isipesan = response.body().getDataPesand().getIsipesan();

                                // Prepends a style block that takes the paragraph font from the
                                // app's bundled font resource and limits images to the view width
                                // while keeping their proportions.
                                String styleBlock = "<style type='text/css'>" +
                                        "@font-face {font-family: josefinsans_semibold; src: url('file:///android_res/font/josefinsans_semibold.ttf')} " +
                                        "p {font-family: josefinsans_semibold; font-size: 6px;} " +
                                        "img{display: inline; height: auto; max-width: 100%;}" +
                                        "</style>";
                                isipesan = styleBlock+isipesan;
                                txtisi_pesan.loadDataWithBaseURL(null, isipesan, "text/html", "UTF-8", null);
                                scrollView.setVisibility(VISIBLE);

                            }
                        } else {
                            // An HTTP error is parsed only to read its status. Nothing is shown to
                            // the user, and the detail stays closed.
                            try {
                                JSONObject json = new JSONObject(response.errorBody().string());
                                json.getBoolean("status");
                            } catch (Exception e) {
                                Log.d("ERRROR", e.getMessage());
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponsePesanDetail> call, Throwable t) {
                        // No detail opened: back to the list state, as the close button leaves it.
                        isOpenDetail = false;
                        MainMenuActivity.statusBack="MAIN";
                        alert.showDialogNoConnection(getActivity());
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // These two steps run as soon as the requests are queued, without waiting for the
            // detail response. Back handling switches to BILLING (a detail that fails to load
            // switches it back), and the message is marked as updated even if the detail later
            // fails to load.
            MainMenuActivity.statusBack="BILLING";
            JSONObject json2 = new JSONObject();

            try {
                json2.put("id", id);
                // Sends the same id to the update endpoint. The answer and any failure are
                // ignored, apart from logging an error body that cannot be parsed.
                Call<ResponseUpdatePesan> caller = request.setUpdatePesan(json2.toString(),jwt, Signature);
                caller.enqueue(new Callback<ResponseUpdatePesan>() {
                    @Override
                    public void onResponse(Call<ResponseUpdatePesan> call, Response<ResponseUpdatePesan> response) {
                        if (response.isSuccessful()) {
                            response.body().isStatus();

                        }else {
                            try {
                                JSONObject json = new JSONObject(response.errorBody().string());
                                json.getBoolean("status");
                            } catch (Exception e) {
                                Log.d("ERRROR", e.getMessage());
                            }
                        }


                    }
                    @Override
                    public void onFailure(Call<ResponseUpdatePesan> call, Throwable t) {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fetches the invoices for the current unit and shows only the first one in the invoice card.
     * An empty list hides the card, and status false shows the server message while leaving the
     * card as it was.
     */
    private void getInv() {

        JSONObject json = new JSONObject();
        try {
            // GlobalVariable.LOT_NO overrides the selected unit while it is set. getPesan and
            // getBank use the same rule.
            if (GlobalVariable.LOT_NO.equals(""))
            {
                json.put("unit",kdunitx);
            }else {
                json.put("unit", GlobalVariable.LOT_NO);
            }

            Log.d("TAG1", "getInv: "+json);
            String url = "https://api.example/app/api_srv/index.php/";
            RestApi request = MyRetrofitClient.getInstaceRetrofit(url);
            String Signature = MyFunction.getToken();
            String jwt = sessionManager.getJwt();
            Call<ResponseDataInv> call = request.getinvoss(json.toString(),jwt, Signature);
            call.enqueue(new Callback<ResponseDataInv>() {
                @Override
                public void onResponse(Call<ResponseDataInv> call, Response<ResponseDataInv> response) {
                    alert.dissmis_dialog();
                    if (response.isSuccessful()) {
                        Boolean st = response.body().isStatus();
                        if (st) {
                            List<DataInv>  dataInv = response.body().getData();
                            Log.d("TEXSS", "onResponse: "+String.valueOf(dataunit));

                            if (dataInv.size() > 0) {

                                    lot_no.setText(dataInv.get(0).getLot_no());
                                    periode.setText(dataInv.get(0).getPeriode());
                                    stsbill.setText(dataInv.get(0).getStsbill());
                                    amount.setText(dataInv.get(0).getAmount());
                                    amount_t.setText(dataInv.get(0).getTunggakan());
                                    // The fine row is shown only when the fine text is not exactly
                                    // "Rp. 0,00". A zero written any other way, such as "Rp. 0",
                                    // would still show the row.
                                    if (!dataInv.get(0).getDenda().equals("Rp. 0,00")) {
                                        amount_d.setText(dataInv.get(0).getDenda());
                                        denda.setVisibility(VISIBLE);
                                    }
                                    else
                                    {
                                        denda.setVisibility(GONE);
                                    }
                                    amountT.setText(dataInv.get(0).getTotal());
                                    paid.setText(dataInv.get(0).getPaid());
                                    unpaid.setText(dataInv.get(0).getUnpaid());
                                    va.setText(" NO INV. " + dataInv.get(0).getInv());
                                    // Saves the document link for the invView click.
                                    BillingFragment.this.url = dataInv.get(0).getUrl();
                                    camount.setVisibility(VISIBLE);



                            } else {
                                camount.setVisibility(GONE);

                            }

                        } else {
                            alert.showDialogUmum(getActivity(), response.body().getMsg());
                        }
                    } else {
                        // HTTP errors follow the same pattern as getKdunitCust: the msg of the
                        // error body is shown when its status is false, otherwise the failure is
                        // only logged.
                        try {
                            JSONObject json = new JSONObject(response.errorBody().string());
                            Boolean status = json.getBoolean("status");

                            if (!status) {
                                alert.showDialogUmum(getActivity(), json.getString("msg"));
                            }
                        } catch (Exception e) {
                            Log.d("ERRROR", e.getMessage());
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
    /**
     * Loads the billing messages for the current unit. It first shows the loading image and a
     * progress dialog and hides the list. A successful non-empty answer builds a new
     * AdapterBilling and then calls showDetail. An empty answer shows the no-message image.
     */
    private void getPesan() {

        lynomessage.setImageResource(R.mipmap.proses);
        lynomessage.setVisibility(VISIBLE);
        listPesan.setVisibility(GONE);
        alert.showDialogProgresUmum(getActivity(), "Loading...");

        String url = "https://api.example/app/api_srv/index.php/";
        RestApi request = MyRetrofitClient.getInstaceRetrofit(url);
        JSONObject json = new JSONObject();
        try {
            String Signature = MyFunction.getToken();
            String jwt = sessionManager.getJwt();
            // The body carries the session value from getAckc as id, next to the unit chosen by
            // the LOT_NO rule.
            json.put("id",sessionManager.getAckc());
            if (GlobalVariable.LOT_NO.equals(""))
            {
                json.put("unit",kdunitx);
            }else {
                json.put("unit", GlobalVariable.LOT_NO);
            }


            Call<ResponsePesan> call = request.getBilling(json.toString(), jwt, Signature);
            call.enqueue(new Callback<ResponsePesan>() {
                @Override
                public void onResponse(Call<ResponsePesan> call, Response<ResponsePesan> response) {
                    if (response.isSuccessful()) {
                        Boolean st = response.body().isStatus();
                        if (st) {
                            lynomessage.setVisibility(GONE);
                            listPesan.setVisibility(View.VISIBLE);

                            // The badge in MainMenuActivity is hidden only when the unread count
                            // is the string "0". Any other value, including "00", shows it.
                            if (response.body().getUnread().equals("0"))
                            {
                                MainMenuActivity.lblnew.setVisibility(GONE);
                            }
                            else
                            {
                                MainMenuActivity.lblnew.setVisibility(VISIBLE);
                            }

                            List<DataPesanItem> dataPesans = response.body().getDataPesan();
                            if (dataPesans.size() > 0) {
                                // The adapter receives the list, detail, card and spinner views
                                // and the same JWT and token used for this request.
                                adapter = new AdapterBilling(
                                        getContext(),
                                        dataPesans,
                                        listPesan,
                                        scrollView,
                                        txtjudul_pesan,
                                        txtisi_pesan,
                                        Signature,
                                        jwt,
                                        alert, getActivity(),txttgl_pesan,camount,spinnerKdunit
                                );
                                listPesan.setAdapter(adapter);
                                listPesan.setLayoutManager(new GridLayoutManager(getContext(), 1));
                                // Runs after the new list is in place, so a pending notification
                                // or invoice id opens its detail on top of it.
                                showDetail();
                                alert.dissmis_dialog();
                            } else {
                                listPesan.setVisibility(GONE);
                                lynomessage.setVisibility(VISIBLE);
                                lynomessage.setImageResource(R.mipmap.no_message);

                            }

                        } else {
                            alert.showDialogUmum(getActivity(), response.body().getMsg());
                        }
                    } else {
                        // On an HTTP error the progress dialog is closed, and the msg of the error
                        // body is shown when its status is false.
                        alert.dissmis_dialog();
                            Log.d("TANGAKAPP", "GAGAL");
                            try {
                                JSONObject json = new JSONObject(response.errorBody().string());
                                Boolean status = json.getBoolean("status");

                                if (!status) {
                                    alert.showDialogUmum(getActivity(), json.getString("msg"));
                                }
                            } catch (Exception e) {
                                Log.d("ERRROR", e.getMessage());
                            }

                    }

                }

                // On a network failure a toast shows the error text appended to a fixed message.
                // The list stays hidden behind the loading image.
                @Override
                public void onFailure(Call<ResponsePesan> call, Throwable t) {
                    alert.dissmis_dialog();
                    Toast.makeText(getContext(),"Masalah jaringan"+t.getMessage(),Toast.LENGTH_LONG).show();

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            alert.dissmis_dialog();
        }
        // Runs as soon as the request is queued, not when it answers, so the refresh spinner stops
        // before the messages arrive.
        swipeRefreshLayout.setRefreshing(false);

    }
    /**
     * Loads the payment banks for the current unit into the bank panel, hiding the spinner,
     * invoice card and message list. The closebank click restores them. With no banks the panel
     * closes again and a fixed dialog message is shown.
     */
    private void getBank() {

        String url = "https://api.example/app/api_srv/index.php/";
        RestApi request = MyRetrofitClient.getInstaceRetrofit(url);
        JSONObject json = new JSONObject();
        try {
            String Signature = MyFunction.getToken();
            String jwt = sessionManager.getJwt();
            json.put("id",sessionManager.getAckc());
            if (GlobalVariable.LOT_NO.equals(""))
            {
                json.put("unit",kdunitx);
            }else {
                json.put("unit", GlobalVariable.LOT_NO);
            }


            // Sends the same id and unit body as getPesan.
            Call<ResponseBank> call = request.getBank(json.toString(), jwt, Signature);
            call.enqueue(new Callback<ResponseBank>() {
                @Override
                public void onResponse(Call<ResponseBank> call, Response<ResponseBank> response) {
                    if (response.isSuccessful()) {
                        Boolean st = response.body().isStatus();
                        if (st) {
                            lynomessage.setVisibility(GONE);
                            listPesan.setVisibility(GONE);
                            bankx.setVisibility(VISIBLE);
                            camount.setVisibility(GONE);
                            spinnerKdunit.setVisibility(GONE);

                            List<DataItemBank> dataBanks = response.body().getDataPesan();
                            if (dataBanks.size() > 0) {
                                // AdapterBank receives this fragment together with the bank list,
                                // detail, card and spinner views.
                                adapterBank = new AdapterBank(
                                        getContext(),
                                        dataBanks,
                                        listBank,scrollView,alert,BillingFragment.this,getActivity(),camount,spinnerKdunit
                                );
                                listBank.setAdapter(adapterBank);
                                listBank.setLayoutManager(new GridLayoutManager(getContext(), 1));
                                alert.dissmis_dialog();
                            } else {
                                spinnerKdunit.setVisibility(VISIBLE);
                                camount.setVisibility(VISIBLE);
                                listPesan.setVisibility(VISIBLE);
                                bankx.setVisibility(GONE);
                                alert.showDialogUmum(getActivity(),"Virtual Account Belum Tersedia, mohon menghubungi CS terimkasih.");

                            }

                        } else {
                            alert.showDialogUmum(getActivity(), response.body().getMsg());
                        }
                    } else {
                        Log.d("TANGAKAPP", "GAGAL");
                        try {
                            JSONObject json = new JSONObject(response.errorBody().string());
                            Boolean status = json.getBoolean("status");

                            if (!status) {
                                alert.showDialogUmum(getActivity(), json.getString("msg"));
                            }
                        } catch (Exception e) {
                            Log.d("ERRROR", e.getMessage());
                        }

                    }

                }

                @Override
                public void onFailure(Call<ResponseBank> call, Throwable t) {

                    alert.showDialogNoConnection(getActivity());

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // As in getPesan, the refresh spinner is stopped right after the request is queued.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Starts the launcher activity of the app with the given package name.
     * getLaunchIntentForPackage returns null when no such app is installed or it has no launcher
     * entry, and a toast then asks the user to install it.
     */
    public void keBank(String packageName) {

        PackageManager pm = getContext().getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
        if (launchIntent != null)
        {
            startActivity(launchIntent);//null pointer check in case package name was not found
        }else {
            // The toast uses the activity's static context, MainMenuActivity.c, rather than this
            // fragment's context.
            Toast.makeText(MainMenuActivity.c, "Please install the app first to open this app",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Spinner adapter that inflates a fresh custom_spinner_item row for every position, ignoring
     * the recycled view, and labels it from dataunit or from GlobalVariable.LOT_NO.
     */
    public class MyAdapter extends ArrayAdapter<String> {
        MyAdapter(Context context, int textViewResourceId,
                         List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        /**
         * While a lot number is pending, drawing a drop-down row requests the unit list again, and
         * the answer installs a new adapter on the spinner. isEnabled is true for every row of a
         * plain ArrayAdapter, so this runs once for each row that is drawn.
         */
        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            if (isEnabled(position))
            {
                if (!GlobalVariable.LOT_NO.equals("")){
                    getKdunitCust();
            }
            }

            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {

            return getCustomView(pos, cnvtView, prnt);

        }

        View getCustomView(int position, View convertView, ViewGroup parent) {
            View mySpinner = getLayoutInflater().inflate(R.layout.custom_spinner_item, parent,
                    false);
            TextView main_text = mySpinner.findViewById(R.id.kdunit);
            // While LOT_NO is set, every row, selected or in the drop-down, shows that lot number,
            // so the spinner displays the handed-in unit. Otherwise each row shows the code at its
            // position.
            if (GlobalVariable.LOT_NO.equals(""))
            {
                main_text.setText(dataunit.get(position));
            }
            else
            {
                main_text.setText(GlobalVariable.LOT_NO);
            }


            return mySpinner;
        }


    }
}
