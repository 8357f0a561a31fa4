/*
 * Lets the user send a request with a title and description for one of their units. When the view
 * is created, the save button and spinner are wired up, and getKdunitCust fetches the unit list.
 * That list fills dataunit and the spinner, and sets kdunitx to the first entry. Pressing save
 * checks both fields and asks for confirmation in a dialog. Then saveRequest posts a JSON request
 * that carries the current kdunitx. kdunitx and dataunit are shared by the spinner listener,
 * MyAdapter and the save call.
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

public class MarketingFragment extends Fragment {
    Button btnsave;
    ViewDialogCustom alert;
    EditText txtjudul_pesan, txtisi_pesan;
    Spinner spinnerKdunit;
    SessionManager sessionManager;
    /**
     * Backing list for the spinner. getKdunitCust replaces it with the server's list, and both the
     * selection listener and MyAdapter index into it by position, so they must see the same list
     * the adapter was built on.
     */
    List<String> dataunit = new ArrayList<>();
    /**
     * Unit code that saveRequest sends as "unit". It stays empty until the unit list loads or the
     * user picks an item, so a save before then sends an empty unit.
     */
    String kdunitx="";
    /**
     * Stores the page number and title in the arguments bundle under "someInt" and "someTitle".
     */
    public static MarketingFragment newInstance(int page, String title) {
        MarketingFragment fragment = new MarketingFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_marketing, parent, false);
    }
    /**
     * Binds the views and attaches both listeners before getKdunitCust starts the load, so the
     * spinner listener is already in place when the adapter is set.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sessionManager = new SessionManager(view.getContext());
        alert = new ViewDialogCustom();
        btnsave = view.findViewById(R.id.btnsave);
        txtjudul_pesan = view.findViewById(R.id.txtjudul_pesan);
        txtisi_pesan = view.findViewById(R.id.txtisi_pesan);
        spinnerKdunit = view.findViewById(R.id.spinnerKdUnit);

        btnsave.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the field values once, and these final copies are what the
                        // confirmation's Yes button later passes to saveRequest.
                        final String title = txtjudul_pesan.getText().toString();
                        final String isipesan = txtisi_pesan.getText().toString();
                        // The title is checked before the description, so at most one toast shows
                        // and focus moves to the first empty field. Text of only spaces counts as
                        // filled, because isEmpty does not trim.
                        if(title.isEmpty()) {
                            Toast.makeText(getContext(), "The title must be fill...", Toast.LENGTH_SHORT).show();
                            txtjudul_pesan.requestFocus();
                        }
                        else if(isipesan.isEmpty()) {
                            Toast.makeText(getContext(), "The description must be fill...", Toast.LENGTH_SHORT).show();
                            txtisi_pesan.requestFocus();
                        }
                        else {
                            // Reuses the two-button image dialog layout as a yes/no confirmation
                            final Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
                            // The dialog has no title bar and can be closed with back or an
                            // outside tap, which acts like No.
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(true);
                            dialog.setContentView(R.layout.lchange_image);
                            // A fully transparent window background lets the layout's own shape
                            // show instead of the default dialog frame.
                            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            lp.copyFrom(dialog.getWindow().getAttributes());
                            // The dialog is 90% of the display width, e.g. a 1080 px wide display
                            // gives (int)(1080*0.9) = 972 px, and it is centred.
                            lp.width = (int) ((Resources.getSystem().getDisplayMetrics().widthPixels) * 0.9);
                            lp.gravity = Gravity.CENTER;
                            dialog.getWindow().setAttributes(lp);
                            TextView lblmsg = dialog.findViewById(R.id.lblmsgx);
                            // btncamera serves as No and btnstorage as Yes, since their labels are
                            // overwritten just below.
                            Button btncamera = dialog.findViewById(R.id.btncamera);
                            Button btnstorage = dialog.findViewById(R.id.btnstorage);
                            lblmsg.setText("Do you want to save this request?");
                            btnstorage.setText("Yes");
                            btncamera.setText("No");
                            btncamera.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            btnstorage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Closes the confirmation and then sends the values captured
                                    // when save was pressed, not whatever the fields hold now.
                                    saveRequest(title, isipesan);
                                }
                            });
                            dialog.show();
                        }
                    }
                }
        );

        spinnerKdunit.setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position maps straight into dataunit because the adapter was built on
                    // that same list, so kdunitx always holds the visible selection.
                    kdunitx = dataunit.get(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            }
        );
        getKdunitCust();
    }


    /**
     * Fetches the customer's unit codes using the session JWT and a token from MyFunction, then
     * fills the spinner. Any failure ends in a message dialog.
     */
    private void getKdunitCust() {
        RestApi api = MyRetrofitClient.getInstaceRetrofit("https://api.example/app/api_srv/index.php/");
        String token  = MyFunction.getToken();
        // Both credentials are read at call time, so a JWT changed in the session is picked up on
        // the next load.
        Call<ResponseDataUnitCust> call = api.getdataunitcust(sessionManager.getJwt(), token);
        call.enqueue(new Callback<ResponseDataUnitCust>() {
            @Override
            public void onResponse(Call<ResponseDataUnitCust> call, Response<ResponseDataUnitCust> response) {
                alert.dissmis_dialog();
                if (getContext() == null) return;   // the screen was left before the answer came
                if (response.isSuccessful()) {
                    if(response.body().isStatus()) {
                        // The response list becomes both dataunit and the adapter's data, which
                        // keeps spinner positions and list indices aligned.
                        dataunit = response.body().getDataUnitCust();
                        MyAdapter adapter = new MyAdapter(getContext(), R.layout.custom_spinner_item, dataunit);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerKdunit.setAdapter(adapter);
                        // Preselects the first unit so a save works without touching the spinner.
                        // An empty list leaves kdunitx unchanged.
                        if(dataunit.size()>0) {
                            kdunitx = dataunit.get(0);
                        }
                    } else {
                        // A 2xx reply with status false shows the server's msg text.
                        alert.showDialogUmum(getActivity(), response.body().getMsg());
                    }
                } else {
                    // Non-2xx bodies are read as JSON with "status" and "msg". A dialog appears
                    // when status is false, and for an unreadable body it shows the parse error.
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        if(!jsonObject.getBoolean("status")) {
                            alert.showDialogUmum(getActivity(), jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        Log.d("ERRROR", e.getMessage());
                        alert.showDialogUmum(getActivity(), e.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseDataUnitCust> call, Throwable t) {
                alert.dissmis_dialog();
                // Retrofit calls onFailure for network errors and bodies it cannot convert, and
                // both are shown as the no-connection dialog.
                alert.showDialogNoConnection(getActivity());
            }
        });
    }
    /**
     * Being an inner class, it reads the fragment's dataunit and layout inflater directly. The
     * closed spinner and its dropdown use the same row layout.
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
        /**
         * Inflates a new custom_spinner_item row on each call without reusing convertView. It puts
         * dataunit's entry at that position into the kdunit TextView.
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
     * Shows a progress dialog, builds the request JSON and posts it with the session JWT and
     * token. Both callbacks dismiss the dialog before handling the result.
     */
    private void saveRequest(String title, String isipesan) {
        alert.showDialogProgresUmum(getActivity(), "Loading...");
        RestApi api;
        JSONObject jsonObject = new JSONObject();
        try {
            // kdunitx is read at send time, so it is whichever unit the spinner holds now. jenis
            // is fixed to "4" and imgup is an empty string.
            jsonObject.put("unit", kdunitx);
            jsonObject.put("title", title);
            jsonObject.put("request", isipesan);
            jsonObject.put("jenis", "4");
            jsonObject.put("imgup", "");
            // Uses a different base path from the unit lookup in getKdunitCust.
            api = MyRetrofitClient.getInstaceRetrofit("https://api.example/app/api/");
            String token  = MyFunction.getToken();
            String jwt    = sessionManager.getJwt();
            // The whole JSON object is passed as a single string argument, alongside the jwt and
            // token.
            Call<ResponseKonfirmasi> call = api.saveRequest(jsonObject.toString(), jwt, token);

            call.enqueue(new Callback<ResponseKonfirmasi>() {
                @Override
                public void onResponse(Call<ResponseKonfirmasi> call, Response<ResponseKonfirmasi> response) {
                    alert.dissmis_dialog();
                    if (response.isSuccessful()) {
                        if(response.body().isStatus()) {
                            // On success both text fields are cleared, but kdunitx keeps the
                            // chosen unit for the next request.
                            alert.showDialogUmum(getActivity(), "Permintaan Terkirim");
                            txtjudul_pesan.setText("");
                            txtisi_pesan.setText("");
                        } else {
                            alert.showDialogUmum(getActivity(), response.body().getMsg());
                        }
                    } else {
                        try {
                            // Error bodies are read the same way as in getKdunitCust, showing msg
                            // when status is false or the parse error when the body can't be read.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            if(!jsonObject.getBoolean("status")) {
                                alert.showDialogUmum(getActivity(), jsonObject.getString("msg"));

                            }
                        } catch (Exception e) {
                            Log.d("ERRROR", e.getMessage());
                            alert.showDialogUmum(getActivity(), e.getMessage());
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

}
