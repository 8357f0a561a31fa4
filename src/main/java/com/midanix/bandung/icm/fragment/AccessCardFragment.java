/*
 * Lets the user pick one of their units, asks the server whether that unit may request access
 * cards, lists the unit's active cards and sends a request for a new card or a replacement card.
 * onViewCreated fills the title spinner and calls getKdunitCust, which fills the unit spinner.
 * Choosing a unit calls getStatusUnit, which either loads that unit's cards through getAccessCard
 * or reloads the units with cekStr set to false. The choices are kept in kdunitx, titelx and
 * itemx, and saveRequest reads them once the user confirms. Each server call is queued with
 * Retrofit, and its callback reports progress and errors through the shared ViewDialogCustom.
 */
package com.midanix.bandung.icm.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.ResponseDataAccessCard;
import com.midanix.bandung.icm.model.ResponseDataUnitCust;
import com.midanix.bandung.icm.model.ResponseStatusStr;
import com.midanix.bandung.icm.model.konfirmasi.ResponseKonfirmasi;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccessCardFragment extends Fragment {

    /**
     * Row id of the chosen title. ArrayAdapter uses the position as the id, so 1 means the second
     * title.
     */
    private long lastId;
    Button btnsave;
    Spinner spinnerKdunit, spinnerTitel, spinnerItem;
    /**
     * The order matters: index 0 is the title restored after a save, and index 1 is the one that
     * shows the card spinner.
     */
    ArrayList<String> datatitel = new ArrayList<>();
    /**
     * dataitem and dataunit are replaced as whole lists by server answers. The adapters read these
     * fields by position, so each must be assigned before its adapter is built.
     */
    List<String> dataitem = new ArrayList<>();
    List<String> dataunit = new ArrayList<>();
    /**
     * The current choices that saveRequest sends. They stay empty until the matching spinner or
     * server answer sets them.
     */
    String kdunitx = "", titelx = "", itemx = "";
    EditText txtisi_pesan;
    TextView lblaccess;
    ViewDialogCustom alert;
    SessionManager sessionManager;
    View garis_pisah4;
    /**
     * True shows the card-limit notice after units load. getStatusUnit is the only place that
     * changes it, and nothing here sets it back to true, so every later reload shows the not-handed-over
     * notice.
     */
    boolean cekStr = true;

    public static AccessCardFragment newInstance(int index, String title) {
        AccessCardFragment fragment = new AccessCardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("someInt", index);
        bundle.putString("someTitle", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_access_card, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sessionManager = new SessionManager(view.getContext());
        alert = new ViewDialogCustom();
        btnsave = view.findViewById(R.id.btnsave);
        txtisi_pesan = view.findViewById(R.id.txtisi_pesan);
        lblaccess = view.findViewById(R.id.lblaccess);
        spinnerKdunit = view.findViewById(R.id.spinnerKdUnit);
        spinnerTitel = view.findViewById(R.id.spinnerTitel);
        spinnerItem = view.findViewById(R.id.spinnerItem);
        garis_pisah4 = view.findViewById(R.id.garis_pisah4);
        // The list is a field that outlives the view, so clearing it first stops a rebuilt view
        // from listing both titles twice.
        datatitel.clear();
        datatitel.add("PENAMBAHAN ACCESS CARD BARU");
        datatitel.add("PENGGANTIAN ACCESS CARD");
        TitleAdapter arrayAdapter = new TitleAdapter(getContext(), R.layout.custom_spinner_item_title, datatitel);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTitel.setAdapter(arrayAdapter);
        // The card spinner stays hidden until the replacement title is chosen.
        spinnerItem.setVisibility(View.GONE);
        garis_pisah4.setVisibility(View.GONE);

        // An empty description stops the save with a toast. Otherwise a Yes/No dialog asks for
        // confirmation, and only Yes sends the request.
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isipesan = txtisi_pesan.getText().toString();
                if (isipesan.isEmpty()) {
                    Toast.makeText(getContext(), "The description must be fill...", Toast.LENGTH_SHORT).show();
                    txtisi_pesan.requestFocus();
                } else {
                    // requireNonNull throws if the fragment is no longer attached to an activity
                    // when Save is pressed.
                    Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.lchange_image);
                    // Alpha 00 makes the window background fully transparent, so only the layout's
                    // own drawing shows.
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    // The dialog takes 90% of the screen width. For example, 1080 px wide gives
                    // (int)(1080 * 0.90) = 972 px.
                    lp.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.90);
                    lp.gravity = Gravity.CENTER;
                    dialog.getWindow().setAttributes(lp);
                    TextView tx = dialog.findViewById(R.id.lblmsgx);
                    // The lchange_image layout is reused here: the button with id btncamera
                    // becomes No and btnstorage becomes Yes.
                    Button btnno = dialog.findViewById(R.id.btncamera);
                    Button btnyes = dialog.findViewById(R.id.btnstorage);
                    tx.setText("Do you want to save this request?");
                    btnyes.setText("Yes");
                    btnno.setText("No");
                    btnno.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    btnyes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The dialog is closed before the request starts so it does not stay
                            // on screen under the progress dialog. The text sent is the one read
                            // when Save was pressed.
                            saveRequest(isipesan);
                        }
                    });
                    dialog.show();
                }
            }
        });

        spinnerKdunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // kdunitx must be set before getStatusUnit, because the status request sends it as
                // "unit".
                kdunitx = dataunit.get(position);
                // Every unit selection starts a status check, including the one the spinner
                // reports after getKdunitCust sets a new adapter.
                getStatusUnit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerTitel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // titelx is what saveRequest sends as "title" and uses to decide whether to send a
                // card.
                titelx = datatitel.get(position);
                lastId = id;
                // The second title (card replacement) needs a card to be chosen
                if (lastId == 1) {
                    spinnerItem.setVisibility(View.VISIBLE);
                    garis_pisah4.setVisibility(View.VISIBLE);
                } else {
                    spinnerItem.setVisibility(View.GONE);
                    garis_pisah4.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen card is kept for a replacement request.
                itemx = dataitem.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Starts the load chain: units first, then the status check or the cards of a unit.
        getKdunitCust();
    }

    /**
     * Fetches the user's units with a progress dialog. On success it rebuilds the unit spinner and
     * shows either the card-limit notice or the not-handed-over notice, depending on cekStr. It
     * then makes the first unit current and loads its cards. An empty list shows no notice, leaves
     * kdunitx as it was and loads no cards.
     */
    private void getKdunitCust() {
        alert.showDialogProgresUmum(getActivity(), "Loading...");
        String Apiurl = "https://service.example/portal/api_srv/index.php/";
        RestApi restApi = MyRetrofitClient.getInstaceRetrofit(Apiurl);
        String token = MyFunction.getToken();
        Call<ResponseDataUnitCust> call = restApi.getdataunitcust(sessionManager.getJwt(), token);
        call.enqueue(new Callback<ResponseDataUnitCust>() {
            @Override
            public void onResponse(Call<ResponseDataUnitCust> call, Response<ResponseDataUnitCust> response) {
                alert.dissmis_dialog();
                if (getContext() == null) return;   // the screen was left before the answer came
                if (response.isSuccessful()) {
                    // A 2xx answer can still carry status false, and then its msg is shown instead
                    // of the list.
                    if (response.body().isStatus()) {
                        dataunit = response.body().getDataUnitCust();
                        MyAdapter arrayAdapter = new MyAdapter(getContext(), R.layout.custom_spinner_item, dataunit);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerKdunit.setAdapter(arrayAdapter);
                        if (dataunit.size() > 0) {
                            if (cekStr) {
                                alert.showDialogCR(getActivity(), "Sesuai House of Rules Taman Contoh yang berlaku, maksimum kartu akses adalah 3 pcs untuk setiap hunian.", "Terima kasih");
                            } else {
                                // kdunitx still holds the unit that failed the handover check at
                                // this point. That is why the message is built before the line below
                                // overwrites it.
                                alert.showDialogCR(getActivity(), "Mohon Maaf Unit " + kdunitx + " Belum Serah Terima", "Terima Kasih");
                            }
                            // The first unit becomes current and its cards are loaded at once,
                            // without waiting for a status check.
                            kdunitx = dataunit.get(0);
                            getAccessCard();
                        }
                    } else {
                        alert.showDialogUmum(getActivity(), response.body().getMsg());
                    }
                } else {
                    // For a non-2xx answer the message is shown only when the error JSON has
                    // status false. Status true shows nothing.
                    try {
                        // The error body is expected to be JSON with "status" and "msg". If it is
                        // not, the parse error is shown.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (!jObjError.getBoolean("status")) {
                            alert.showDialogUmum(getActivity(), jObjError.getString("msg"));
                        }
                    } catch (Exception e) {
                        Log.d("ERRROR", e.getMessage());
                        alert.showDialogUmum(getActivity(), e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseDataUnitCust> call, Throwable t) {
                // Called when there is no HTTP answer at all, for example a network error, so the
                // generic no-connection dialog is used.
                alert.dissmis_dialog();
                alert.showDialogNoConnection(getActivity());
            }
        });
    }

    /**
     * Loads the active cards of kdunitx and fills the card spinner and the count label. It opens
     * no progress dialog of its own. The unit is sent as a JSON string, for example {"unit":"X"}.
     */
    private void getAccessCard() {
        JSONObject jsonObjectIP = new JSONObject();
        try {
            jsonObjectIP.put("unit", kdunitx);
            String Apiurl = "https://service.example/portal/api_srv/index.php/";
            RestApi restApi = MyRetrofitClient.getInstaceRetrofit(Apiurl);
            String token = MyFunction.getToken();
            String jwt = sessionManager.getJwt();
            Call<ResponseDataAccessCard> call = restApi.getaccesscard(jsonObjectIP.toString(), jwt, token);
            call.enqueue(new Callback<ResponseDataAccessCard>() {
                @Override
                public void onResponse(Call<ResponseDataAccessCard> call, Response<ResponseDataAccessCard> response) {
                    if (response.isSuccessful()) {
                        if (response.body().isStatus()) {
                            // This must be assigned before the adapter is built, because
                            // ItemAdapter reads dataitem by position.
                            dataitem = response.body().getDataAccessCard();
                            ItemAdapter arrayAdapter = new ItemAdapter(getContext(), R.layout.custom_spinner_item_item, dataitem);
                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerItem.setAdapter(arrayAdapter);
                            // With zero cards, no card is chosen and the label shows 0.
                            if (dataitem.size() > 0) {
                                itemx = dataitem.get(0);
                                // The label counts every card returned. For example, three cards
                                // give "Total kartu aktif saat ini: 3 kartu akses".
                                lblaccess.setText("Total kartu aktif saat ini: " + dataitem.size() + " kartu akses");
                            } else {
                                itemx = "";
                                lblaccess.setText("Total kartu aktif saat ini: 0 kartu akses");
                            }
                        } else {
                            alert.showDialogUmum(getActivity(), response.body().getMsg());
                        }
                    } else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            if (!jObjError.getBoolean("status")) {
                                alert.showDialogUmum(getActivity(), jObjError.getString("msg"));
                            }
                        } catch (Exception e) {
                            // Here a bad error body is only logged, with no dialog, unlike in
                            // getKdunitCust.
                            Log.d("ERRROR", e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseDataAccessCard> call, Throwable t) {
                    alert.dissmis_dialog();
                    alert.showDialogNoConnection(getActivity());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server whether kdunitx has been handed over, and then takes one of three paths:
     * load its cards, reload the units, or show the notice for the first unit.
     */
    private void getStatusUnit(){
        alert.showDialogProgresUmum(getActivity(), "Loading...");
        JSONObject jsonObjectIP = new JSONObject();
        try {
            jsonObjectIP.put("unit", kdunitx);
            String Apiurl = "https://service.example/portal/api_srv/index.php/";
            RestApi restApi = MyRetrofitClient.getInstaceRetrofit(Apiurl);
            String token = MyFunction.getToken();
            String jwt = sessionManager.getJwt();
            Call<ResponseStatusStr> call = restApi.getstatusstr(jsonObjectIP.toString(), jwt, token);
            call.enqueue(new Callback<ResponseStatusStr>() {
                @Override
                public void onResponse(Call<ResponseStatusStr> call, Response<ResponseStatusStr> response) {
                    alert.dissmis_dialog();
                    if (response.isSuccessful()) {
                        if (response.body().isStatus()) {
                            // The value is auto-unboxed by the if below.
                            Boolean datastr = response.body().getDataUnitStr();
                            // A unit that has been handed over goes straight to loading its cards.
                            if (datastr){
                               getAccessCard();
                            }else if (!kdunitx.equals(dataunit.get(0))){
                                cekStr=false;
                                getKdunitCust();
                            }else{
                                // The reload would come back to this same first unit and check it
                                // again, so its notice is shown here instead.
                                alert.showDialogCR(getActivity(), "Mohon Maaf Unit " + kdunitx + " Belum Serah Terima", "Terima Kasih");
                            }
                        } else {
                            alert.showDialogUmum(getActivity(), response.body().getMsg());
                        }
                    } else {
                        try {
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
                public void onFailure(Call<ResponseStatusStr> call, Throwable t) {
                    alert.dissmis_dialog();
                    alert.showDialogNoConnection(getActivity());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the access-card request built from the current choices and the description. On success
     * it resets the form and reloads the card count. It posts to a different base path from the
     * other calls in this class.
     */
    private void saveRequest(String isipesan) {
        alert.showDialogProgresUmum(getActivity(), "Loading...");
        JSONObject jsonObjectIP = new JSONObject();
        try {
            // Only a replacement request refers to an existing card
            if (titelx == "PENGGANTIAN ACCESS CARD") {
                jsonObjectIP.put("no_access", itemx);
            } else {
                jsonObjectIP.put("no_access", "");
            }
            // kdunitx is the unit last made current by a selection or a reload, and this may
            // differ from what the unit spinner shows while a reload is running.
            jsonObjectIP.put("unit", kdunitx);
            jsonObjectIP.put("title", titelx);
            jsonObjectIP.put("request", isipesan);
            jsonObjectIP.put("jenis", "6");
            jsonObjectIP.put("imgup", "");

            String Apiurl = "https://service.example/portal/api/";
            RestApi restApi = MyRetrofitClient.getInstaceRetrofit(Apiurl);
            String token = MyFunction.getToken();
            String jwt = sessionManager.getJwt();
            Call<ResponseKonfirmasi> call = restApi.saveRequest(jsonObjectIP.toString(), jwt, token);
            call.enqueue(new Callback<ResponseKonfirmasi>() {
                @Override
                public void onResponse(Call<ResponseKonfirmasi> call, Response<ResponseKonfirmasi> response) {
                    alert.dissmis_dialog();
                    if (response.isSuccessful()) {
                        if (response.body().isStatus()) {
                            // The form is reset after the confirmation is shown: the description
                            // is cleared and the first title is restored.
                            alert.showDialogCR(getActivity(), "Pengajuan kartu akses anda sudah kami terima dan akan segera kami proses. Silahkan datang ke kantor Pengelola ICM APPS untuk melanjutkan proses pengajuan ini.", "Permintaan Terkirim");
                            txtisi_pesan.setText("");
                            // titelx and the card spinner are reset here directly, because
                            // setSelection(0) does not call the listener when position 0 is
                            // already selected.
                            titelx = datatitel.get(0);
                            spinnerTitel.setSelection(0);
                            spinnerItem.setVisibility(View.GONE);
                            garis_pisah4.setVisibility(View.GONE);
                            // The count is reloaded so the label includes the card just requested.
                            getAccessCard();
                        } else {
                            alert.showDialogUmum(getActivity(), response.body().getMsg());
                        }
                    } else {
                        try {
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
                public void onFailure(Call<ResponseKonfirmasi> call, Throwable t) {
                    alert.dissmis_dialog();
                    alert.showDialogNoConnection(getActivity());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the title spinner. The closed view and the dropdown rows share one layout, and each
     * call inflates a fresh row instead of reusing convertView. The text comes from datatitel at
     * that position, not from the list given to the constructor, so the two must stay the same
     * list.
     */
    public class TitleAdapter extends ArrayAdapter<String> {
        public TitleAdapter(Context context, int textViewResourceId, List<String> objects) {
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
         * The TextView in this layout has the id kdunit even though it shows a title.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_item_title, parent, false);

            TextView main_text = mySpinner.findViewById(R.id.kdunit);
            main_text.setText(datatitel.get(position));
            return mySpinner;
        }
    }

    /**
     * Draws the card spinner in the same way as TitleAdapter, taking each row's text from the
     * dataitem field at that position. getAccessCard therefore assigns dataitem before building
     * the adapter with it.
     */
    public class ItemAdapter extends ArrayAdapter<String> {
        public ItemAdapter(Context context, int textViewResourceId, List<String> objects) {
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

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_item_item, parent, false);

            TextView main_text = mySpinner.findViewById(R.id.kdunit);
            main_text.setText(dataitem.get(position));
            return mySpinner;
        }
    }

    /**
     * Draws the unit spinner in the same way, reading each row from the dataunit field.
     * getKdunitCust assigns the field before passing it in, so the positions match.
     */
    public class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context context, int textViewResourceId, List<String> objects) {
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

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_item, parent, false);

            TextView main_text = mySpinner.findViewById(R.id.kdunit);
            main_text.setText(dataunit.get(position));
            return mySpinner;
        }
    }
}
