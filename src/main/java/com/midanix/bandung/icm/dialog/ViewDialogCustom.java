/*
 * Builds the app's progress and message dialogs and runs the finish-with-feedback flow for a
 * request row. The progress dialog lives in a single field. Opening a new one, or any message
 * dialog, first dismisses the current one, so a caller ends a wait with either dissmis_dialog or a
 * message. The feedback flow chains three calls in order: list the options, send the chosen one,
 * then close the request. Each step starts only after the previous reply reported a true status; a
 * failed step shows a message dialog, or only logs when an error body cannot be read, instead of
 * going on. Every dialog is skipped for an activity that is null, finishing or destroyed.
 */
package com.midanix.bandung.icm.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.midanix.bandung.icm.adapter.AdapterHistory;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.dip.ResponseUpdateStatusSelesai;
import com.midanix.bandung.icm.model.dip.feedback.ResponseListFeedback;
import com.midanix.bandung.icm.model.dip.feedback.ResponseSendFeedback;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's common dialogs. Each instance keeps at most one progress dialog; a message dialog
 * ends the wait, so it closes that progress dialog first. Nothing is shown for a screen that is
 * already gone.
 */
public class ViewDialogCustom {
    /**
     * Null whenever no progress dialog is open; dissmis_dialog resets it on every call.
     */
    private ProgressDialog progressDialog;

    public void showDialogProgresUmum(Activity activity, String msg) {
        // Any earlier progress dialog is dismissed first, so a second call replaces it rather than
        // stacking another on top.
        dissmis_dialog();
        if (isGone(activity)) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(msg);
        // Not cancelable, so the user cannot close it; only dissmis_dialog or a message dialog
        // removes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Closes the progress dialog; does nothing when none is showing.
     */
    public void dissmis_dialog() {
        // The isShowing check avoids dismissing a dialog that is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window went with its activity
            }
        }
        // Cleared in every case, so a dialog closed some other way is not kept and the next call
        // starts fresh.
        progressDialog = null;
    }

    public void showDialogUmum(Activity activity, String msg) {
        showMessage(activity, null, msg);
    }

    public void showDialogNoConnection(Activity activity) {
        showMessage(activity, "No connection", "The server could not be reached. Please check your internet connection and try again.");
    }

    public void showDialogCR(Activity activity, String message, String title) {
        showMessage(activity, title, message);
    }

    /**
     * Shows the work-order check notes.
     */
    public void showDialogUmumNote(Activity activity, String note) {
        // A null, empty or blank note is shown as "-", so the dialog never has an empty body; for
        // example "  " becomes "-".
        showMessage(activity, "Note", note == null || note.trim().isEmpty() ? "-" : note);
    }

    /**
     * Finishing a done request: asks for the feedback options (complain/getPolling), lets the user
     * pick one, sends it (complain/addPolling), then closes the request (complain/update_status)
     * and hides the row's finish button.
     */
    public void showDialogFeedbackCR(final Activity activity, final String idRequest, final AdapterHistory.ViewHolder holder) {
        // Read once here and passed down the chain, so all three requests carry the same JWT.
        final String jwt = new SessionManager(activity).getJwt();
        // This flow uses its own base URL, not the one used by the login and password screens.
        final RestApi service = MyRetrofitClient.getInstaceRetrofit("https://service.example/portal/api/");
        showDialogProgresUmum(activity, "Loading...");
        service.listFeedback(complainBody(idRequest, null), jwt).enqueue(new Callback<ResponseListFeedback>() {
            @Override
            public void onResponse(Call<ResponseListFeedback> call, Response<ResponseListFeedback> response) {
                // Closed as soon as the options reply arrives, before the user is asked to choose.
                dissmis_dialog();
                ResponseListFeedback body = response.body();
                if (!response.isSuccessful() || body == null) {
                    showErrorBody(activity, response);
                } else if (body.isStatus() && body.getData() != null && !body.getData().isEmpty()) {
                    chooseFeedback(activity, service, jwt, idRequest, body.getData(), holder);
                } else {
                    showDialogUmum(activity, body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ResponseListFeedback> call, Throwable t) {
                // No dissmis_dialog call is needed here, because showMessage closes the progress
                // dialog before it shows anything.
                showDialogNoConnection(activity);
            }
        });
    }

    private void chooseFeedback(final Activity activity, final RestApi service, final String jwt, final String idRequest,
                                final List<String> options, final AdapterHistory.ViewHolder holder) {
        if (isGone(activity)) {
            return;
        }
        // A one-slot array so the inner listener can change it. -1 means nothing is picked yet,
        // matching the -1 checked item passed to the builder.
        final int[] chosen = {-1};
        // Options are picked by position: choosing the second entry gives which = 1, and
        // options.get(1) is what gets sent.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("How satisfied are you with the finished request?")
                .setSingleChoiceItems(options.toArray(new String[0]), -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        chosen[0] = which;
                    }
                })
                .setPositiveButton("Send", null)
                .setNegativeButton("Cancel", null)
                .create();
        dialog.show();
        // Set after show so that Send without a choice keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chosen[0] < 0) {
                    Toast.makeText(activity, "Choose one answer first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is dismissed only once a choice exists, and the chosen text, not its
                // index, is sent.
                dialog.dismiss();
                sendFeedback(activity, service, jwt, idRequest, options.get(chosen[0]), holder);
            }
        });
    }

    private void sendFeedback(final Activity activity, final RestApi service, final String jwt, final String idRequest,
                              String polling, final AdapterHistory.ViewHolder holder) {
        // This one progress dialog covers both the send and the close calls; closeRequest opens
        // none of its own.
        showDialogProgresUmum(activity, "Loading...");
        service.sendFeedback(complainBody(idRequest, polling), jwt).enqueue(new Callback<ResponseSendFeedback>() {
            @Override
            public void onResponse(Call<ResponseSendFeedback> call, Response<ResponseSendFeedback> response) {
                ResponseSendFeedback body = response.body();
                if (!response.isSuccessful() || body == null) {
                    showErrorBody(activity, response);
                } else if (!body.isStatus()) {
                    showDialogUmum(activity, body.getMsg());
                } else {
                    // The progress dialog stays up through this second call and is closed by the
                    // message dialog that ends it.
                    closeRequest(activity, service, jwt, idRequest, holder);
                }
            }

            @Override
            public void onFailure(Call<ResponseSendFeedback> call, Throwable t) {
                showDialogNoConnection(activity);
            }
        });
    }

    private void closeRequest(final Activity activity, RestApi service, String jwt, String idRequest, final AdapterHistory.ViewHolder holder) {
        service.update_status_selesai(complainBody(idRequest, null), jwt).enqueue(new Callback<ResponseUpdateStatusSelesai>() {
            @Override
            public void onResponse(Call<ResponseUpdateStatusSelesai> call, Response<ResponseUpdateStatusSelesai> response) {
                ResponseUpdateStatusSelesai body = response.body();
                if (!response.isSuccessful() || body == null) {
                    showErrorBody(activity, response);
                    return;
                }
                if (body.isStatus()) {
                    // Hidden only on success, so a refused close leaves the button for another
                    // try; the server's msg is shown either way.
                    holder.btnselesai.setVisibility(View.GONE);
                }
                showDialogUmum(activity, body.getMsg());
            }

            @Override
            public void onFailure(Call<ResponseUpdateStatusSelesai> call, Throwable t) {
                showDialogNoConnection(activity);
            }
        });
    }

    /**
     * {"complain_id": id} and, when given, "polling".
     */
    private static String complainBody(String idRequest, String polling) {
        JSONObject object = new JSONObject();
        try {
            object.put("complain_id", idRequest);
            if (polling != null) {
                object.put("polling", polling);
            }
        } catch (JSONException e) {
            // A JSONException is only logged, and whatever was put so far is still returned as a
            // string.
            Log.d("ERRROR", e.getMessage());
        }
        return object.toString();
    }

    /**
     * A non-2xx answer: shows its "msg" when its "status" is false.
     */
    private void showErrorBody(Activity activity, Response<?> response) {
        // Closes any progress dialog first, because not every path below shows a message: a true
        // status, or a body that cannot be read or parsed, leaves no dialog at all.
        dissmis_dialog();
        try {
            JSONObject jObjError = new JSONObject(response.errorBody().string());
            if (!jObjError.getBoolean("status")) {
                showDialogUmum(activity, jObjError.getString("msg"));
            }
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" for the log.
            Log.d("ERRROR", String.valueOf(e.getMessage()));
        }
    }

    private void showMessage(Activity activity, String title, String msg) {
        dissmis_dialog();
        // The progress dialog is closed even when the activity is gone, so the field is reset in
        // every case.
        if (isGone(activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton("OK", null);
        // A null title leaves the dialog untitled, which is what showDialogUmum asks for.
        if (title != null) {
            builder.setTitle(title);
        }
        builder.show();
    }

    private static boolean isGone(Activity activity) {
        // Covers a screen that is closing or whose window no longer exists, where showing a dialog
        // would fail.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
