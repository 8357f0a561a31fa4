/*
 * Shows a customer's goods permit requests for one unit and the detail of a single request, all
 * through calls to a remote API. onViewCreated either opens a detail at once from notification
 * values kept in SessionManager, or loads the customer's units into the spinner; choosing a unit
 * runs getHistory and ambilHistory, which fill the list through AdapterBarang. showDetail(1, id)
 * calls ambilDetail, which switches the screen to the detail view and then starts ambilItem and
 * set_status_read for the same id; btnclose goes back through showDetail(0, ""). The isOpenDetail
 * flag, the kdUnit field and the notification fields isinotif, idn and unit_notif are shared by
 * these paths and decide whether a spinner choice or a pull-to-refresh reloads the list.
 */
package com.midanix.bandung.icm.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.midanix.bandung.icm.MainMenuActivity;
import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.adapter.AdapterBarang;
import com.midanix.bandung.icm.adapter.AdapterItemBarang;
import com.midanix.bandung.icm.adapter.AdapterUploadImgHistory;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.helper.GlobalFunction;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.ResponseDataUnitCust;
import com.midanix.bandung.icm.model.dip.DataItemBarang;
import com.midanix.bandung.icm.model.dip.DataItemWo;
import com.midanix.bandung.icm.model.dip.ResponseBarangReq;
import com.midanix.bandung.icm.model.dip.ResponseDataItem;
import com.midanix.bandung.icm.model.dip.ResponseUpdateStatusRead;
import com.midanix.bandung.icm.model.dip.detailhistory.ResponseDetailBarang;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;
import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The request list and the detail panel live in one layout, and which one shows is switched only
 * by view visibility, not by fragment transactions.
 */
public class BarangRequestFragment extends Fragment {
    AdapterUploadImgHistory adapterUploadImgHistory;
    AdapterBarang adapter;
    AdapterItemBarang adapterItem;
    RecyclerView recy_history,recy_item,recy_img;
    LinearLayout litem;
    TextView txtjudul_pesan,txtnomor,txt_note;
    EditText txtisi_pesan;
    Button btnclose;
    /**
     * Icons for the four status steps; ambilDetail resets all of them on every open and then
     * lights those the status reaches.
     */
    ImageView status_pesan_diterima,status_cs,status_sct,status_selesai;

    /**
     * True while a request detail is shown, and while it is set, spinner choices and
     * pull-to-refresh do not reload the list. showDetail mode 1 sets it before the detail answer
     * arrives, so it is true even when that call fails.
     */
    Boolean isOpenDetail = false;
    ArrayAdapter<String> aa;
    View pisah4;
    QRGEncoder qrgEncoder;
    Bitmap bitmap;
    ViewDialogCustom alert;
    private String kdUnit;

    private TextView tgl_status_barang,jam_status_barang;
    /**
     * Builds the fragment with someInt and someTitle stored under those same keys in its argument
     * bundle.
     */
    public static BarangRequestFragment newInstance(int someInt, String someTitle) {
        BarangRequestFragment barangRequestFragment = new BarangRequestFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("someTitle", someTitle);
        barangRequestFragment.setArguments(args);
        return barangRequestFragment;
    }
    /**
     * Date labels for the four status steps, reset and then filled by ambilDetail.
     */
    TextView tgl_status_pesan_diterima,tgl_status_cs,tgl_status_sct,tgl_status_selesai;
    Spinner spinnerKdunit;
    TextView txtKdunit,ly_back;
    SessionManager sessionManager;
    TextView qr;
    ImageView paid,lynomessage;
    /**
     * Request number of the open detail, set by ambilDetail and encoded by the QR dialog; it stays
     * null until a detail has loaded.
     */
    private String nomor;
    /**
     * Unit codes backing the spinner. Both the spinner listener and MyAdapter index into this
     * field, so getKdunitCust replaces it before setting a new adapter.
     */
    java.util.List<String> dataunit = new ArrayList<>();
    ScrollView txtScrollView,scrollView;
    String kdunitx = "";
    /**
     * Working copies of the notification values read from SessionManager in onViewCreated; once a
     * detail is shown or closed they are reread after the stored values were overwritten with
     * empty strings.
     */
    String isinotif,idn,unit_notif;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Only inflates the layout; every view lookup and listener is set up in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_barang_request, container, false);
    }
    /**
     * Sets the unit sent by the next ambilHistory call; a later spinner choice overwrites it.
     */
    public void setKdUnit(String kdUnit) {
        this.kdUnit = kdUnit;
    }
    /**
     * Writes kdUnit to the debug log when it is set, and nothing when it is null.
     */
    private void logKdUnit() {
        if (kdUnit != null) {
            Log.d("HistoryRequestFragment", "kdUnit value: " + kdUnit);
        }
    }
    /**
     * Id of the request whose detail is open; ambilDetail writes it and ambilItem sends it.
     */
    private String id_req = "";
    /**
     * Looks up the views, wires the listeners, and then picks the start path from the notification
     * values. Example: with idn and isinotif both empty, only getKdunitCust runs, and the adapter
     * it sets leads to the first history load.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sessionManager = new SessionManager(view.getContext());
        // Read once here; the listeners below use these copies, not later changes in the session.
        isinotif = sessionManager.getIsih_notif();
        idn = sessionManager.getIdn_notif();
        Log.d(idn, "onViewCreated: "+idn);
        unit_notif = sessionManager.getUnit_notif();
        alert = new ViewDialogCustom();
        scrollView= view.findViewById(R.id.layout_detail_pesan);
        recy_history = view.findViewById(R.id.recy_history);
        recy_img = view.findViewById(R.id.recy_img);
        lynomessage = view.findViewById(R.id.lynomessage);
        btnclose = view.findViewById(R.id.btnclose);
        txtjudul_pesan = view.findViewById(R.id.txtjudul_pesan);
        txtnomor = view.findViewById(R.id.txtnomor);
        txtisi_pesan = view.findViewById(R.id.txtisi_pesan);

        status_pesan_diterima = view.findViewById(R.id.status_pesan_diterima);
        status_cs = view.findViewById(R.id.status_cs);
        status_sct = view.findViewById(R.id.status_sct);
        status_selesai = view.findViewById(R.id.status_selesai);
        tgl_status_pesan_diterima = view.findViewById(R.id.tgl_status_pesan_diterima);
        tgl_status_cs = view.findViewById(R.id.tgl_status_cs);
        tgl_status_sct = view.findViewById(R.id.tgl_status_sct);
        tgl_status_selesai = view.findViewById(R.id.tgl_status_selesai);
        txtKdunit = view.findViewById(R.id.txtKdunit);
        spinnerKdunit = view.findViewById(R.id.spinnerKdUnit);
        qr = view.findViewById(R.id.qr);
        litem = view.findViewById(R.id.litem);
        recy_item = view.findViewById(R.id.recy_item);
        paid = view.findViewById(R.id.paid);
        tgl_status_barang = view.findViewById(R.id.tgl_status_barang);
        jam_status_barang = view.findViewById(R.id.jam_status_barang);
        txt_note = view.findViewById(R.id.txt_note);
        pisah4 = view.findViewById(R.id.garis_pisah4);
        txtKdunit.setVisibility(View.GONE);

        swipeRefreshLayout = view.findViewById(R.id.scwhatson);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a detail is open the list is not reloaded and the refresh indicator is
                // only stopped.
                if(!isOpenDetail){
                    getHistory();
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Returns from the detail to the list and drops any pending notification data, so that
        // data cannot reopen a detail later.
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainMenuActivity) getContext()).btnMsq(false);
                isOpenDetail = false;
                spinnerKdunit.setVisibility(View.VISIBLE);
                txtKdunit.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                MainMenuActivity.statusBack = "MAIN";
                // Overwrites the five stored notification values with empty strings and rereads
                // them into the fields, so later checks here and in ambilDetail see the stored
                // empty values.
                if(!isinotif.isEmpty() || !idn.isEmpty()){
                    sessionManager.createSessionNotif("", "", "", "", "");
                    isinotif = sessionManager.getIsid_notif();
                    // The no-message image shown here is hidden again by the next history answer
                    // that has a true status.
                    lynomessage.setVisibility(View.VISIBLE);
                    idn = sessionManager.getIdn_notif();
                }
                // Mode 0 repeats the visibility changes above, shows the list again and, for a
                // notification entry, reloads the units.
                showDetail(0,"");
            }
        });
        qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws if the fragment is no longer attached to an activity.
                final Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_qr);
                // The zero alpha in this colour makes the dialog window's background transparent.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                // The width is 90 percent of the physical screen width, for example 972 pixels on
                // a 1080-pixel-wide display; the cast drops any fraction.
                lp.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.90);
                lp.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(lp);
                ImageView img = dialog.findViewById(R.id.qr_code);
                TextView cl = dialog.findViewById(R.id.txtClose);
                cl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                // Encodes the current request number as plain text. The QR button is only made
                // visible for status "2", after ambilDetail has set nomor.
                qrgEncoder = new QRGEncoder(nomor,null, "TEXT_TYPE",750);
                // If encoding fails, the error is logged and the dialog still opens, without a
                // code.
                try {
                    bitmap = qrgEncoder.encodeAsBitmap();
                    img.setImageBitmap(bitmap);
                } catch (WriterException e) {
                    Log.e("Tag", e.toString());
                }
                dialog.show();
            }
        });
        spinnerKdunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // kdUnit is taken from dataunit at the chosen position, so the adapter and the
                // field must describe the same list.
                if(!isOpenDetail){
                    kdUnit = dataunit.get(position);
                    getHistory();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Entry from a notification. A stored idn opens that detail instead of the list. If
        // isinotif is empty, the unit list below is still loaded, and its first selection is
        // ignored while isOpenDetail is true.
        if(!idn.isEmpty()){
            // kdUnit takes the notification's unit so that the detail header shows that unit
            // instead of a spinner choice.
            kdUnit = unit_notif;
            lynomessage.setVisibility(View.GONE);
            showDetail(1,idn);
            alert.dissmis_dialog();
        }
        if(!isinotif.isEmpty()){
            kdUnit = unit_notif;
            lynomessage.setVisibility(View.GONE);
            showDetail(1,isinotif);
        }else{
            // Only an entry without isinotif loads units here; a notification entry with isinotif
            // set loads them later, in showDetail mode 0.
            getKdunitCust();
        }
        // Asks MyFunction to refresh the unread history with the user's JWT on every view
        // creation, whichever path was taken above.
        MyFunction.getUnreadHistory(sessionManager.getJwt());
    }
    /**
     * Fetches the units of the logged-in customer and fills the spinner; it is the only method
     * here that gives the spinner an adapter.
     */
    private void getKdunitCust() {
        // Units come from a different base path than the request, detail, item and read-status
        // calls below.
        String  url= "https://service.example/app/api_srv/index.php/";
        RestApi apiService = MyRetrofitClient.getInstaceRetrofit(url);
        // The token comes from MyFunction here, as in ambilHistory, ambilDetail and
        // set_status_read, while ambilItem reads it from the session.
        String  token = MyFunction.getToken();
        Call<ResponseDataUnitCust> call = apiService.getdataunitcust(sessionManager.getJwt(),token);
        call.enqueue(new Callback<ResponseDataUnitCust>() {
            @Override
            public void onResponse(Call<ResponseDataUnitCust> call, Response<ResponseDataUnitCust> response) {
                if (getContext() == null) return;   // the screen was left before the answer came
                if(response.isSuccessful()){
                    if(response.body().isStatus()){
                        // dataunit is replaced before the adapter is built because MyAdapter reads
                        // the field rather than its own copy. Setting the adapter makes the
                        // spinner report a first selection, which loads that unit's history unless
                        // a detail is open.
                        dataunit = response.body().getDataUnitCust();
                        aa = new MyAdapter(getContext(), R.layout.custom_spinner_item, dataunit);
                        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerKdunit.setAdapter(aa);

                        // Preselects the unit the notification came from. unit_notif is then
                        // emptied, so later returns to the list (see showDetail) do not reload units or
                        // reselect it.
                        if (!unit_notif.isEmpty()) {
                            spinnerKdunit.setSelection(aa.getPosition(unit_notif));
                            unit_notif = "";
                        }
                    }else{
                        // A body with status false is shown as a dialog with the server's message,
                        // and the spinner is left unchanged.
                        alert.showDialogUmum(getActivity(), response.body().getMsg());
                    }
                }else{
                    try {
                        // An error body is expected as JSON with the keys status and msg; a body
                        // that is not such JSON, or that lacks these keys, is only logged.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (!jObjError.getBoolean("status")) {
                            alert.showDialogUmum(getActivity(), jObjError.getString("msg"));
                        }
                    } catch (Exception e) {
                        Log.d("ERRROR", e.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseDataUnitCust> call, Throwable t) {
                // A transport failure shows the no-connection dialog, and the spinner keeps
                // whatever adapter it had.
                alert.showDialogNoConnection(getActivity());
            }
        });
    }
    /**
     * mode 1 opens the detail for requestId, mode 0 goes back to the list, and any other value only
     * resets statusBack.
     */
    public void showDetail(int mode, String requestId) {
        if(mode == 1){
            isOpenDetail = true;
            Log.d("TAG", "showDetail: "+requestId);
            ambilDetail(requestId);
        }else if(mode == 0){
            txtKdunit.setText("");
            txtKdunit.setVisibility(View.GONE);
            spinnerKdunit.setVisibility(View.VISIBLE);
            isOpenDetail = false;
            scrollView.setVisibility(View.GONE);
            recy_history.setVisibility(View.VISIBLE);
            // A notification entry that skipped getKdunitCust in onViewCreated still has
            // unit_notif set, so its first return to the list loads the units here.
            if(!unit_notif.isEmpty()){
                getKdunitCust();
            }
        }
        // Runs for every mode, including values that change nothing else.
        MainMenuActivity.statusBack = "MAIN";
    }
    /**
     * Stops the pull-to-refresh indicator as soon as the call is enqueued, not when the answer
     * arrives; the progress dialog from ambilHistory covers the wait.
     */
    private void getHistory() {
        ambilHistory();
        swipeRefreshLayout.setRefreshing(false);
    }
    /**
     * Spinner adapter that draws both the closed spinner and its drop-down rows through
     * getCustomView.
     */
    public class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context context, int textViewResourceId, List<String> objects) {
            // The list passed here sets the item count and is what getPosition searches in
            // getKdunitCust.
            super(context, textViewResourceId, objects);
        }
        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }
        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }
        /**
         * A new row view is inflated on every call and convertView is not reused. The text comes
         * from the dataunit field, so that field must hold the same list the adapter was built
         * with (see getKdunitCust).
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_item, parent, false);
            TextView main_text = mySpinner.findViewById(R.id.kdunit);
            main_text.setText(dataunit.get(position));
            return mySpinner;
        }
    }

    /**
     * Loads the items of the request whose id is in id_req and shows them under the detail;
     * ambilDetail calls it once a detail answer has a true status.
     */
    public void ambilItem(){
        String  url= "https://service.example/app/api/";
        RestApi apiService = MyRetrofitClient.getInstaceRetrofit(url);
        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike the other calls in this class, the token is taken from the session.
            String  token  = sessionManager.getTokenSession();
            String  jwt  = sessionManager.getJwt();

            // For example, id_req "17" gives the body {"id":"17"}.
            jsonObject.put("id",id_req);
            Log.d("TAGGGGGGGGG1", "onClick: "+jsonObject);
            Call<ResponseDataItem> call = apiService.getItem(jsonObject.toString(),jwt,token);
            // These copies are handed to AdapterItemBarang inside the callback.
            String finalToken1 = token;
            String finalJwt1 = jwt;
            call.enqueue(new Callback<ResponseDataItem>() {
                @Override
                public void onResponse(Call<ResponseDataItem> call, Response<ResponseDataItem> response) {
                    if(response.isSuccessful()){
                        Log.d("TAGGGGGGGGG1", "onClick: ");
                        // The item section is shown on any successful answer, before the list size
                        // is known, and the paid badge follows the answer's paid flag.
                        litem.setVisibility(View.VISIBLE);
                        if(response.body().isPaid()){paid.setVisibility(View.VISIBLE);}else{paid.setVisibility(View.GONE);}
                        List<DataItemWo> data = response.body().getData();
                        Log.d("TAG2", "onResponse: "+response.body().getMsg());
                        // An empty item list hides the whole item section again after it was
                        // shown above.
                        if(data.size()>0){
                            // The adapter gets this fragment, the credentials, the dialog helper
                            // and the activity along with the items; a GridLayoutManager with one
                            // span lays them out as a single column.
                            adapterItem = new AdapterItemBarang(getContext(),data,recy_item, BarangRequestFragment.this, finalToken1, finalJwt1, alert,getActivity());
                            recy_item.setAdapter(adapterItem);
                            recy_item.setLayoutManager(new GridLayoutManager(getContext(),1 ));
                        }else{
                            litem.setVisibility(View.GONE);
                        }

                    }else{
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            if(!jObjError.getBoolean("status"))
                                alert.showDialogUmum(getActivity(),jObjError.getString("msg"));
                        }catch (Exception e){
                            Log.d("ERRROR", e.getMessage());
                        }
                    }
                }
                @Override
                public void onFailure(Call<ResponseDataItem> call, Throwable t) {
                    // A failure only shows a toast with the error text; the item section keeps its
                    // previous visibility.
                    Toast.makeText(getContext(), "Masalah jaringan"+t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }catch (JSONException e){
            // Only building the JSON body can throw here; the trace is printed and no call is
            // made.
            e.printStackTrace();
        }
    }

    /**
     * Loads the requests of the unit in kdUnit into the list, or shows the no-message image when
     * the list is empty.
     */
    private void ambilHistory() {
        // This dialog is closed on an empty list, a false status, an error answer or a failure. On
        // a non-empty list it is handed to AdapterBarang through alert.
        alert.showDialogProgresUmum(getActivity(), "Loading...");
        String  url= "https://service.example/app/api/";
        RestApi apiService = MyRetrofitClient.getInstaceRetrofit(url);
        JSONObject jsonObject = new JSONObject();
        try {
            String  token = MyFunction.getToken();
            String  jwt  = sessionManager.getJwt();
            // For example, unit "A-01" gives the body {"unit":"A-01"}.
            jsonObject.put("unit",kdUnit);
            Call<ResponseBarangReq> call = apiService.getBarang(jsonObject.toString(),jwt,token);
            call.enqueue(new Callback<ResponseBarangReq>() {
                @Override
                public void onResponse(Call<ResponseBarangReq> call, Response<ResponseBarangReq> response) {
                    if(response.isSuccessful()){
                        // On status true the no-message image is hidden and the list shown before
                        // the size check; an empty list reverses both below.
                        if(response.body().isStatus()){
                            Log.d("RESPONSE : ", "onResponse: "+response);
                            lynomessage.setVisibility(View.GONE);
                            recy_history.setVisibility(View.VISIBLE);
                            List<DataItemBarang> data = response.body().getData();
                            if(data.size()>0){
                                adapter = new AdapterBarang(getContext(),data,recy_history, BarangRequestFragment.this, alert,getActivity());
                                recy_history.setAdapter(adapter);
                                recy_history.setLayoutManager(new GridLayoutManager(getContext(),1 ));
                            }else{
                                alert.dissmis_dialog();
                                recy_history.setVisibility(View.GONE);
                                lynomessage.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // On status false the server message is shown and the progress dialog
                            // closed; the list keeps its previous content.
                            alert.showDialogUmum(getActivity(), response.body().getMsg());
                            alert.dissmis_dialog();
                        }
                    }else{
                        alert.dissmis_dialog();
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            if(!jObjError.getBoolean("status"))
                                alert.showDialogUmum(getActivity(),jObjError.getString("msg"));
                        }catch (Exception e){
                            Log.d("ERRROR", e.getMessage());
                            alert.dissmis_dialog();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBarangReq> call, Throwable t) {
                    // A transport failure closes the progress dialog before showing the
                    // no-connection dialog.
                    alert.dissmis_dialog();
                    alert.showDialogNoConnection(getActivity());
                }
            });

        }catch (JSONException e){
            e.printStackTrace();
            // No callback will run after this failure, so the progress dialog is closed here.
            alert.dissmis_dialog();
        }
    }
    /**
     * Loads one request's detail and, on a true status, turns the screen into the detail view,
     * fills the status steps, starts ambilItem and marks the request read.
     */
    private void ambilDetail(String cmp_id1) {
        // id_req must be stored before ambilItem runs below, because ambilItem sends id_req
        // rather than taking a parameter.
        id_req = cmp_id1;
        String  url= "https://service.example/app/api/";
        RestApi apiService = MyRetrofitClient.getInstaceRetrofit(url);
        JSONObject jsonObject = new JSONObject();
        try {
            String  token = MyFunction.getToken();
            String  jwt  = sessionManager.getJwt();
            // For example, cmp_id1 "17" gives the body {"id":"17"}.
            jsonObject.put("id", cmp_id1);
            Log.d(cmp_id1, "ambilDetail: "+cmp_id1);
            Call<ResponseDetailBarang> call = apiService.getBarangDetail(jsonObject.toString(),jwt,token);
            call.enqueue(new Callback<ResponseDetailBarang>() {
                @Override
                public void onResponse(Call<ResponseDetailBarang> call, Response<ResponseDetailBarang> response) {
                    // Any dialog on the shared helper is closed first, whatever the answer.
                    alert.dissmis_dialog();
                    if(response.isSuccessful()){
                        Boolean status = response.body().isStatus();
                        if(status){
                            // Shares the open request id with ChatFragment through its static
                            // field; btnMsq(true) is the counterpart of btnMsq(false) in btnclose.
                            ChatFragment.openRequest = cmp_id1;
                            ((MainMenuActivity) getContext()).btnMsq(true);
                            recy_history.setVisibility(View.GONE);
                            spinnerKdunit.setVisibility(View.GONE);
                            // The spinner is replaced by a plain label with the current unit, so
                            // the unit cannot be changed while the detail is open.
                            txtKdunit.setText(kdUnit);
                            txtKdunit.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.VISIBLE);
                            List<com.midanix.bandung.icm.model.dip.detailhistory.DataItemBarang> data = response.body().getData();
                            List<String> pict = response.body().getPicture();
                            // Only the first element of data is read, so a true status must come
                            // with at least one element.
                            tgl_status_barang.setText(data.get(0).getTgl_ijin());
                            jam_status_barang.setText(data.get(0).getJam());

                            txtjudul_pesan.setText(data.get(0).getJudulRequest());
                            txtnomor.setText(data.get(0).getNomor());
                            txtisi_pesan.setText(data.get(0).getIsiRequest());
                            String st_id = data.get(0).getStatusId();
                            nomor = data.get(0).getNomor();
                            // Every widget the status steps touch is reset first, so a previously
                            // opened request leaves no lit step, date, note or QR button behind.
                            status_pesan_diterima.setImageResource(R.mipmap.status_pesan_diterima_0_new);
                            status_selesai.setImageResource(R.mipmap.status_selesai_0_new);
                            status_cs.setImageResource(R.mipmap.status_cs);
                            status_sct.setImageResource(R.mipmap.status_sct);
                            tgl_status_pesan_diterima.setText("");
                            tgl_status_cs.setText("-");
                            tgl_status_sct.setText("-");
                            txt_note.setVisibility(View.GONE);
                            txt_note.setText("");
                            tgl_status_selesai.setText("-");
                            pisah4.setVisibility(View.GONE);
                            qr.setVisibility(View.GONE);
                            // Started here, while the rest of the detail is still being filled;
                            // its answer and that of set_status_read may arrive in either order.
                            ambilItem();
                            String ms="";
                            // jenis "2" is an outgoing-goods permit, anything else incoming
                            if("2".equals(data.get(0).getJenisId())){
                                ms="Note : Ijin Keluar Barang Sudah Di Approve By CS, Silah kan membawa barang anda ke jalur yg sudah di tentukan, di tgl dan jam yang anda pilih untuk di cek petugas security, Tarimakasih. ";
                            }else{
                                ms="Note : Ijin Masuk Barang Sudah Di Approve By CS, Silah kan membawa barang anda ke jalur yg sudah di tentukan, di tgl dan jam yang anda pilih untuk di cek petugas security, Tarimakasih. ";
                            }
                            // Status steps build on each other. "1" lights only the received step;
                            // "2" adds the CS step plus the note and QR button; "3" adds the sct
                            // step but leaves the note and QR hidden; "4" adds the finished step.
                            // Any other value keeps the reset state set above, and the permit date
                            // stays unconverted as set above.
                            if(st_id.equals("1")){
                                status_pesan_diterima.setImageResource(R.mipmap.status_pesan_diterima_1_new);
                                tgl_status_pesan_diterima.setText(GlobalFunction.convertDateSQLToIndo(data.get(0).getTglDiterima()));
                                tgl_status_barang.setText(GlobalFunction.convertDateSQLToIndo(data.get(0).getTgl_ijin()));

                            }else if(st_id.equals("2")){
                                status_pesan_diterima.setImageResource(R.mipmap.status_pesan_diterima_1_new);
                                tgl_status_pesan_diterima.setText(GlobalFunction.convertDateSQLToIndo(data.get(0).getTglDiterima()));
                                tgl_status_barang.setText(GlobalFunction.convertDateSQLToIndo(data.get(0).getTgl_ijin()));
                                status_cs.setImageResource(R.mipmap.status_cs_terang);
                                tgl_status_cs.setText(GlobalFunction.convertDateSQLToIndo(data.get(0).getTglDiperiksa()));
                                txt_note.setVisibility(View.VISIBLE);
                                txt_note.setText(ms);
                                pisah4.setVisibility(View.VISIBLE);
                                qr.setVisibility(View.VISIBLE);
                            }else if(st_id.equals("3")){
                                status_pesan_diterima.setImageResource(R.mipmap.status_pesan_diterima_1_new);
                                tgl_status_pesan_diterima.setText(GlobalFunction.convertDateSQLToIndo(data.get(0).getTglDiterima()));
                                tgl_status_barang.setText(GlobalFunction.convertDateSQLToIndo(data.get(0).getTgl_ijin()));
                                status_cs.setImageResource(R.mipmap.status_cs_terang);
                                tgl_status_cs.setText(GlobalFunction.convertDateSQLToIndo(data.get(0).getTglDiperiksa()));
                                status_sct.setImageResource(R.mipmap.status_sct_warna);
                                tgl_status_sct.setText(GlobalFunction.convertDateSQLToIndo(data.get(0).getTglDiproses()));
                            }else if(st_id.equals("4")){
                                status_pesan_diterima.setImageResource(R.mipmap.status_pesan_diterima_1_new);
                                tgl_status_pesan_diterima.setText(GlobalFunction.convertDateSQLToIndo(data.get(0).getTglDiterima()));
                                tgl_status_barang.setText(GlobalFunction.convertDateSQLToIndo(data.get(0).getTgl_ijin()));
                                status_cs.setImageResource(R.mipmap.status_cs_terang);
                                tgl_status_cs.setText(GlobalFunction.convertDateSQLToIndo(data.get(0).getTglDiperiksa()));
                                status_sct.setImageResource(R.mipmap.status_sct_warna);
                                tgl_status_sct.setText(GlobalFunction.convertDateSQLToIndo(data.get(0).getTglDiproses()));
                                status_selesai.setImageResource(R.mipmap.status_selesai_1_new);
                                tgl_status_selesai.setText(GlobalFunction.convertDateSQLToIndo(data.get(0).getTglSelesai()));
                            }
                            // Pictures arrive as strings and go into a horizontal strip; with no
                            // pictures the strip is hidden.
                            if(pict.size()>0){
                                recy_img.setVisibility(View.VISIBLE);
                                adapterUploadImgHistory = new AdapterUploadImgHistory(getContext(),pict);
                                recy_img.setAdapter(adapterUploadImgHistory);
                                recy_img.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false ));
                            }else{
                                recy_img.setVisibility(View.GONE);
                            }
                            // Once a detail has loaded, the notification data is overwritten with
                            // empty strings and reread, as btnclose also does.
                            if(!isinotif.isEmpty() || !idn.isEmpty()){
                                sessionManager.createSessionNotif("", "", "", "", "");
                                isinotif = sessionManager.getIsid_notif();
                                idn = sessionManager.getIdn_notif();
                            }
                            // Only a detail answer with a true status marks the request read.
                            set_status_read(cmp_id1);
                        }else{
                            alert.showDialogUmum(getActivity(), response.body().getMsg());
                        }
                    }else{
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            if(!jObjError.getBoolean("status"))
                                alert.showDialogUmum(getActivity(),jObjError.getString("msg"));
                        }catch (Exception e){
                            Log.d("ERRROR", e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseDetailBarang> call, Throwable t) {
                    // A failure closes the dialog and is reported both by the no-connection dialog
                    // and by a toast with the error text.
                    alert.dissmis_dialog();
                    alert.showDialogNoConnection(getActivity());
                    Toast.makeText(getContext(), "Masalah jaringan"+t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Tells the server that request cmp_id1 has been read, then refreshes unread history only if
     * the activity's new-history label is showing.
     */
    private void set_status_read(String cmp_id1) {
        String  url= "https://service.example/app/api/";
        RestApi apiService = MyRetrofitClient.getInstaceRetrofit(url);
        JSONObject jsonObject = new JSONObject();
        try {
            String  token = MyFunction.getToken();
            String  jwt  = sessionManager.getJwt();
            // The id goes under the key complain_id, for example {"complain_id":"17"}.
            jsonObject.put("complain_id",cmp_id1);
            Call<ResponseUpdateStatusRead> call = apiService.update_status_read(jsonObject.toString(),jwt,token);
            call.enqueue(new Callback<ResponseUpdateStatusRead>() {
                @Override
                public void onResponse(Call<ResponseUpdateStatusRead> call, Response<ResponseUpdateStatusRead> response) {
                    alert.dissmis_dialog();
                    if(response.isSuccessful()){
                        Boolean status = response.body().isStatus();
                        String msg = response.body().getMsg();
                        // When the label is not visible, the unread-history refresh is skipped.
                        if(MainMenuActivity.lblnewHis.getVisibility() == View.VISIBLE){
                            MyFunction.getUnreadHistory(sessionManager.getJwt());
                        }
                    }else{
                        try {
                            // errors are not shown to the user; the read status is updated again on the next open
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            boolean status = jObjError.getBoolean("status");
                        }catch (Exception e){
                            Log.d("ERRROR", e.getMessage());
                        }
                    }
                }
                // A network failure is ignored and nothing is shown to the user.
                @Override
                public void onFailure(Call<ResponseUpdateStatusRead> call, Throwable t) {

                }
            });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Posts the scroll so that it runs after the pending layout pass, when the bottom of
     * txtisi_pesan is known; it scrolls by that position, not to it.
     */
    private void scrolltoBottom() {
        txtScrollView.post(new Runnable() {
            @Override
            public void run() {
                txtScrollView.smoothScrollBy(0,txtisi_pesan.getBottom());
            }
        });
    }
}
