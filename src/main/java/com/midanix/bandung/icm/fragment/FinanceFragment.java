/*
 * Lets the user pick a unit, enter a title and a description, confirm, and post them to the server
 * as one JSON request. onViewCreated wires the views and starts getKdunitCust. That lookup fills
 * dataunit and the spinner and sets kdunitx to the first unit. The spinner listener then keeps
 * kdunitx in step with each selection. The save button validates both fields and opens a Yes/No
 * dialog; Yes calls saveRequest, which sends the current kdunitx with the captured text. The
 * dataunit and kdunitx fields are shared by the listener, the adapter and both network callbacks,
 * and alert shows and hides the dialogs around each call.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.ResponseDataUnitCust;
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

public class FinanceFragment extends Fragment {
    EditText txtjudul_pesan,txtisi_pesan;
    Button btnsave;
    Spinner spinnerKdunit;
    SessionManager sessionManager;
    ViewDialogCustom alert ;
    /**
     * Unit code sent as "unit" by saveRequest. It stays empty until the lookup returns a unit or
     * the user makes a selection, so a save sent before then carries an empty unit.
     */
    String kdunitx="";
    /**
     * The lookup replaces this list rather than filling it. The selection listener and MyAdapter
     * both index into it by spinner position.
     */
    List<String> dataunit=new ArrayList<>();

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change.
     */
    public FinanceFragment(){

    }
    /**
     * Passes the values through the arguments Bundle, which the framework keeps when it recreates
     * the fragment.
     */
    public static FinanceFragment newInstance(int someInt, String someTitle) {
        FinanceFragment financeFragment = new FinanceFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("someTitle", someTitle);
        financeFragment.setArguments(args);
        return financeFragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_finance, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Supplies the JWT that both the unit lookup and saveRequest send.
        sessionManager = new SessionManager(view.getContext());
        alert = new ViewDialogCustom();
        btnsave = view.findViewById(R.id.btnsave);
        txtjudul_pesan = view.findViewById(R.id.txtjudul_pesan);
        txtisi_pesan = view.findViewById(R.id.txtisi_pesan);
        spinnerKdunit = view.findViewById(R.id.spinnerKdUnit);
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = txtjudul_pesan.getText().toString();
                String isipesan = txtisi_pesan.getText().toString();
                // The title is checked first, so if both fields are empty only the title toast
                // shows and the title gets focus. The checks do not trim, so a title of a single
                // space passes.
                if (title.isEmpty()) {
                    Toast.makeText(getContext(),"The title must be fill...",Toast.LENGTH_SHORT).show();
                    txtjudul_pesan.requestFocus();
                } else if (isipesan.isEmpty()) {
                    Toast.makeText(getContext(),"The description must be fill...",Toast.LENGTH_SHORT).show();
                    txtisi_pesan.requestFocus();
                } else {
                    // Throws if the fragment is no longer attached to an activity when the button
                    // is tapped.
                    final Dialog dialog_ = new Dialog(Objects.requireNonNull(getActivity()));
                    dialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog_.setCancelable(true);
                    // Reuses the lchange_image layout, whose camera and storage buttons are
                    // relabelled No and Yes below.
                    dialog_.setContentView(R.layout.lchange_image);
                    // A fully transparent window background, so only the layout's own drawing is
                    // visible around the content.
                    Objects.requireNonNull(dialog_.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));

                    WindowManager.LayoutParams lp_ = new WindowManager.LayoutParams();
                    lp_.copyFrom(dialog_.getWindow().getAttributes());
                    // The dialog is 90 percent of the screen width. For example, 1080 pixels gives
                    // (int)(1080 * 0.90) = 972.
                    lp_.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.90);
                    lp_.gravity = Gravity.CENTER;
                    dialog_.getWindow().setAttributes(lp_);

                    TextView lblmsgx = dialog_.findViewById(R.id.lblmsgx);
                    Button btncamera = dialog_.findViewById(R.id.btncamera);
                    Button btnstorage = dialog_.findViewById(R.id.btnstorage);

                    lblmsgx.setText("Do you want to save this request?");
                    btnstorage.setText("Yes");
                    btncamera.setText("No");
                    btncamera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog_.dismiss();
                        }
                    });
                    // title and isipesan were read when Save was tapped, so edits made while the
                    // dialog is open are not sent.
                    btnstorage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before the request starts, so only the
                            // progress dialog from saveRequest remains on screen.
                            dialog_.dismiss();
                            saveRequest(title,isipesan);
                        }
                    });
                    dialog_.show();
                }
            }
        });

        spinnerKdunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the current dataunit list, which is the same list the
                // adapter shows.
                kdunitx=dataunit.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // This runs after the selection listener is attached, so the default set in getKdunitCust is
        // not overwritten by a stale selection.
        getKdunitCust();

    }

    private void getKdunitCust(){

        // The unit lookup uses the api_srv base path, while saveRequest posts to the api path.
        RestApi service = MyRetrofitClient.getInstaceRetrofit("https://api.example/app/api_srv/index.php/");
        String clientCode = MyFunction.getToken();
        service.getdataunitcust(sessionManager.getJwt(),clientCode).enqueue(new Callback<ResponseDataUnitCust>() {
            @Override
            public void onResponse(Call<ResponseDataUnitCust> call, Response<ResponseDataUnitCust> response) {
                // Clears any dialog alert is showing before the response is handled, on every
                // outcome.
                alert.dissmis_dialog();
                if (getContext() == null) return;   // the screen was left before the answer came
                if (response.isSuccessful()){
                    if (response.body().isStatus()) {
                        // The fragment field and the new adapter now share this list, which the
                        // comment in getCustomView relies on.
                        dataunit=response.body().getDataUnitCust();
                        MyAdapter adapter = new MyAdapter(getContext(),R.layout.custom_spinner_item,dataunit);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerKdunit.setAdapter(adapter);
                        // Defaults to the first unit. With an empty list the spinner is empty and
                        // kdunitx keeps its previous value, which is the empty string on first
                        // load.
                        if (dataunit.size()>0){
                            kdunitx=dataunit.get(0);
                        }
                    }
                    else {
                        // A successful HTTP response whose status is false shows the server's msg.
                        alert.showDialogUmum(getActivity(),response.body().getMsg());
                    }
                } else {
                    try{
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        // An error body whose status is true shows nothing. A body that is not
                        // JSON, or lacks "status" or "msg", shows the parse error.
                        if(jObjError.getBoolean("status")){}
                        else{
                            alert.showDialogUmum(getActivity(),jObjError.getString("msg"));
                        }
                    }catch (Exception e){
                        Log.d("ERRROR",e.getMessage());
                        alert.showDialogUmum(getActivity(), e.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseDataUnitCust> call, Throwable t) {
                alert.dissmis_dialog();
                // Any transport failure, such as no network or a timeout, shows the no-connection
                // dialog instead of a message.
                alert.showDialogNoConnection(getActivity());
            }
        });
    }

    /**
     * Shows a progress dialog, builds the JSON body, and sends it as a string together with the
     * JWT and client token. The response callback dismisses the progress dialog.
     */
    private void saveRequest(String title, String message) {
        alert.showDialogProgresUmum(getActivity(),"Loading...");
        JSONObject jsStatusObject = new JSONObject();
        try {
            jsStatusObject.put("unit",kdunitx);
            jsStatusObject.put("title",title);
            jsStatusObject.put("request",message);
            // The request type and an empty image field are sent as fixed strings.
            jsStatusObject.put("jenis","3");
            jsStatusObject.put("imgup","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("TAGPARAMETER", "saveRequest: "+jsStatusObject);
        RestApi service = MyRetrofitClient.getInstaceRetrofit("https://api.example/app/api/");
        String clientCode = MyFunction.getToken();
        String jwt=sessionManager.getJwt();
        service.saveRequest(jsStatusObject.toString(),jwt,clientCode).enqueue(new Callback<ResponseKonfirmasi>() {
            @Override
            public void onResponse(Call<ResponseKonfirmasi> call, Response<ResponseKonfirmasi> response) {
                // Closes the "Loading..." progress dialog shown at the start of saveRequest,
                // whatever the outcome.
                alert.dissmis_dialog();
                if (response.isSuccessful()){
                    if (response.body().isStatus()) {
                        // The fields are cleared only on success, so a failed or rejected request
                        // leaves the text in place for a retry. The spinner selection is kept
                        // either way.
                        alert.showDialogUmum(getActivity(),"Permintaan Terkirim");
                        txtjudul_pesan.setText("");
                        txtisi_pesan.setText("");
                    }
                    else {
                        // Status false means the server rejected the request and its msg is shown.
                        alert.showDialogUmum(getActivity(),response.body().getMsg());
                    }
                } else {
                    try{
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        // Same rule as the unit lookup: only a false status shows the server's
                        // message, and an unparsable body shows the parse error.
                        if(jObjError.getBoolean("status")){}
                        else{
                            alert.showDialogUmum(getActivity(),jObjError.getString("msg"));
                        }
                    }catch (Exception e){
                        Log.d("ERRROR",e.getMessage());
                        alert.showDialogUmum(getActivity(), e.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseKonfirmasi> call, Throwable t) {
                alert.dissmis_dialog();
                // As in the lookup, any transport failure shows the no-connection dialog.
                alert.showDialogNoConnection(getActivity());
            }
        });
    }

    /**
     * Both the closed spinner and each drop-down row go through getCustomView. The drop-down
     * resource set in getKdunitCust is therefore never inflated.
     */
    public class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context ctx, int txtViewResourceId, List<String> objects) {
            super(ctx, txtViewResourceId, objects);
        }
        /**
         * The drop-down row is built exactly like the closed spinner view.
         */
        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }
        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call rather than recycling cnvtView.
            LayoutInflater inflater = getLayoutInflater();
            // Always inflates custom_spinner_item, whatever resource id was passed to the
            // constructor.
            View mySpinner = inflater.inflate(R.layout. custom_spinner_item, parent,
                    false);
            TextView main_text = mySpinner.findViewById(R.id.kdunit);
            // This reads the fragment's dataunit, not the adapter's copy. It is correct only while
            // both are the list passed in by getKdunitCust.
            main_text.setText(dataunit.get(position));
            return mySpinner;
        }
    }
}
