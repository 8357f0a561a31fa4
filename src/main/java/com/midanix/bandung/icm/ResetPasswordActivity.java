/*
 * Lets the user set a new password. The button handler trims both fields and requires them
 * non-empty and equal; updatePassword then posts the new password as JSON with the device token
 * and the session's JWT. The callback closes the progress dialog first. On a true status it wipes
 * all five notification values, toasts the server message and returns to the main menu. Every
 * other outcome shows a message dialog, or only logs, and keeps this screen open for another try.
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
import com.midanix.bandung.icm.model.forgot_pass.ResponseUpdatePassword;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sets a new password when a stored "CHP" notification asks for it. On success the notification
 * is cleared, so the main menu no longer sends the user here.
 */
public class ResetPasswordActivity extends MyFunction {
    /**
     * Supplies the JWT for the request, and is where the notification is cleared on success.
     */
    SessionManager sessionManager;
    ViewDialogCustom alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        sessionManager = new SessionManager(this);
        alert = new ViewDialogCustom();
        final EditText txtnpass = findViewById(R.id.txtnpass);
        final EditText txtrnpass = findViewById(R.id.txtrnpass);

        findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed before comparing, so "abc " and "abc" count as the same
                // password.
                String newPass = txtnpass.getText().toString().trim();
                String rnpass = txtrnpass.getText().toString().trim();
                // Checked like the change-password dialog of MainMenuActivity.
                if (newPass.isEmpty()) {
                    Toast.makeText(getBaseContext(), "New Password Empty...!", Toast.LENGTH_SHORT).show();
                    txtnpass.requestFocus();
                } else if (rnpass.isEmpty()) {
                    Toast.makeText(getBaseContext(), "Re-Enter New Password Empty...!", Toast.LENGTH_SHORT).show();
                    txtrnpass.requestFocus();
                } else if (!newPass.equals(rnpass)) {
                    Toast.makeText(getBaseContext(), "New Password and Re-Enter New Passwords, Not Match...!", Toast.LENGTH_SHORT).show();
                    txtrnpass.requestFocus();
                } else {
                    updatePassword(newPass);
                }
            }
        });
    }

    /**
     * Receives a value already checked as non-empty and matching its repeat.
     */
    private void updatePassword(String newPass) {
        alert.showDialogProgresUmum(ResetPasswordActivity.this, "Loading...!");
        RestApi instaceRetrofit = MyRetrofitClient.getInstaceRetrofit("https://portal.example/api_srv/index.php/");
        try {
            JSONObject recordData = new JSONObject();
            // The body carries only the new password; no current password is asked for or sent.
            recordData.put("newpass", newPass);
            // This endpoint takes Device-Token before Authorizationx.
            instaceRetrofit.getResponseChangePass(recordData.toString(), MyFunction.getToken(), sessionManager.getJwt())
                    .enqueue(new Callback<ResponseUpdatePassword>() {
                @Override
                public void onResponse(Call<ResponseUpdatePassword> call, Response<ResponseUpdatePassword> response) {
                    alert.dissmis_dialog();
                    if (response.isSuccessful()) {
                        if (response.body().isStatus()) {
                            // The five empty strings overwrite each stored notification field, in
                            // the same order SplashScreenActivity stores them from the
                            // notification extras.
                            sessionManager.createSessionNotif("", "", "", "", "");
                            // The application context is used because this screen finishes right
                            // after, and the toast has to outlive it.
                            Toast.makeText(getApplicationContext(), response.body().getMsg(), Toast.LENGTH_LONG).show();
                            myIntent(MainMenuActivity.class);
                            finish();
                        } else {
                            // A refused change keeps the user here with both fields as typed.
                            alert.showDialogUmum(ResetPasswordActivity.this, response.body().getMsg());
                        }
                    } else {
                        try {
                            // As at login, an error body's msg is shown only when its status is
                            // false; read or parse failures are only logged.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            if (!jObjError.getBoolean("status")) {
                                alert.showDialogUmum(ResetPasswordActivity.this, jObjError.getString("msg"));
                            }
                        } catch (Exception e) {
                            Log.d("ERRROR", e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseUpdatePassword> call, Throwable t) {
                    alert.dissmis_dialog();
                    // No HTTP reply arrived, so the connection dialog replaces the progress one.
                    alert.showDialogNoConnection(ResetPasswordActivity.this);
                }
            });
        } catch (JSONException e) {
            // JSON building failed before any request was made; only the progress dialog is
            // closed.
            alert.dissmis_dialog();
            e.printStackTrace();
        }
    }
}
