/*
 * Signs the user in. The button handler cleans and checks the two fields, and only when both are
 * non-empty calls doLogin. doLogin shows a progress dialog and posts the phone and password as a
 * JSON string to the login endpoint, together with the device token. The asynchronous callback
 * closes that progress dialog first. On a true status it writes the session from the response's
 * detail and moves on; a false status, an error body with a false status, or a network failure
 * ends in a message dialog instead. The session manager and dialog helper are created in onCreate
 * and shared with the callback.
 */
package com.midanix.bandung.icm;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.Detail;
import com.midanix.bandung.icm.model.ResponseRegister;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs in with phone number and password, stores the session the way the site change in
 * MainMenuActivity does, and opens the main menu.
 */
public class LoginActivity extends MyFunction {
    /**
     * Created in onCreate; the login callback writes the new session through it.
     */
    SessionManager sessionManager;
    /**
     * One helper serves the whole screen, so the progress dialog that doLogin opens is the same
     * one its callback closes.
     */
    ViewDialogCustom alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sessionManager = new SessionManager(this);
        alert = new ViewDialogCustom();
        final EditText txtphone = findViewById(R.id.txtphone);
        final EditText txtpass = findViewById(R.id.txtpass);

        findViewById(R.id.btnlogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is sent as digits only, so "+62 812-..." and "62812..." are the same
                // login.
                String phone = txtphone.getText().toString().replaceAll("[^0-9]", "");
                // Leading and trailing spaces are dropped, so a password of only spaces counts as
                // empty.
                String pass = txtpass.getText().toString().trim();
                // A number typed with no digits at all, such as "+-", is empty after stripping and
                // stops here.
                if (phone.isEmpty()) {
                    Toast.makeText(getBaseContext(), "Phone Number Empty...!", Toast.LENGTH_SHORT).show();
                    txtphone.requestFocus();
                } else if (pass.isEmpty()) {
                    Toast.makeText(getBaseContext(), "Password Empty...!", Toast.LENGTH_SHORT).show();
                    txtpass.requestFocus();
                } else {
                    doLogin(phone, pass);
                }
            }
        });
    }

    /**
     * Runs only with both values non-empty. The phone is final because the callback stores it as
     * the session's login id; the password only goes into the request body.
     */
    private void doLogin(final String phone, String pass) {
        alert.showDialogProgresUmum(LoginActivity.this, "Loading...!");
        // A client for the fixed API base URL; the body is built as a JSON object and sent as its
        // string form.
        RestApi instaceRetrofit = MyRetrofitClient.getInstaceRetrofit("https://portal.example/api_srv/index.php/");
        try {
            JSONObject recordData = new JSONObject();
            recordData.put("phone", phone);
            recordData.put("password", pass);
            // Read once and kept final, so the value sent with the request is the same one stored
            // in the session on success.
            final String token = MyFunction.getToken();
            instaceRetrofit.getLogin(recordData.toString(), token).enqueue(new Callback<ResponseRegister>() {
                @Override
                public void onResponse(Call<ResponseRegister> call, Response<ResponseRegister> response) {
                    // Closed before any branch so that no outcome leaves the non-cancelable
                    // progress dialog on screen.
                    alert.dissmis_dialog();
                    if (response.isSuccessful()) {
                        // A 2xx reply can still refuse the login; the status flag in the body
                        // decides.
                        if (response.body().isStatus()) {
                            // The login id is the phone number; the device token is stored as
                            // the session token, as in MainMenuActivity's site change.
                            Detail data = response.body().getDetail();
                            sessionManager.createSession(phone, response.body().getJwt(), token,
                                    data.getAcakUser(),
                                    data.getNamacust(),
                                    data.getStr(),
                                    data.getLogo(),
                                    data.getStatus());
                            myIntent(MainMenuActivity.class);
                            // finish removes the login screen, so Back from the main menu does not
                            // return here.
                            finish();
                        } else {
                            alert.showDialogUmum(LoginActivity.this, response.body().getMsg());
                        }
                    } else {
                        try {
                            // A non-2xx reply is read as JSON. Its msg is shown only when its
                            // status is false; any read or parse problem is only logged and leaves
                            // no dialog.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            if (!jObjError.getBoolean("status")) {
                                alert.showDialogUmum(LoginActivity.this, jObjError.getString("msg"));
                            }
                        } catch (Exception e) {
                            Log.d("ERRROR", e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseRegister> call, Throwable t) {
                    alert.dissmis_dialog();
                    // Reached when no HTTP reply arrived at all, such as with no network.
                    alert.showDialogNoConnection(LoginActivity.this);
                }
            });
        } catch (JSONException e) {
            // Building the JSON failed before anything was sent, so only the progress dialog is
            // closed.
            alert.dissmis_dialog();
            e.printStackTrace();
        }
    }
}
