/*
 * Shows a customer's service request history: it loads the customer's unit codes into a spinner,
 * fetches the request list for the chosen unit, and switches in place to a detail view of one
 * request. The detail view shows the title, number, body, a four-step status track with dates,
 * attached pictures and work-order items. The isOpenDetail flag separates list mode from detail
 * mode, and id_req holds the open request's id, which the item, note and chat calls all send, so
 * those calls belong after ambilDetail has run. A chat dialog opened from btnMsg lets the user
 * take or pick a picture. onActivityResult decodes it, downsamples it, rotates it by EXIF, saves a
 * JPEG copy and appends that copy's path to pathImg. Request ids from a notification, read from
 * SessionManager, open a detail on start and are cleared from the session once a detail has
 * loaded.
 */
package com.midanix.bandung.icm.fragment;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.midanix.bandung.icm.MainMenuActivity;
import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.adapter.AdapterChat;
import com.midanix.bandung.icm.adapter.AdapterHistory;
import com.midanix.bandung.icm.adapter.AdapterItem;
import com.midanix.bandung.icm.adapter.AdapterUploadImgHistory;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.helper.GlobalFunction;
import com.midanix.bandung.icm.helper.GlobalVariable;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.helper.PhotoProvider;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.ResponseDataUnitCust;
import com.midanix.bandung.icm.model.ResponseListNote;
import com.midanix.bandung.icm.model.SharedViewModel;
import com.midanix.bandung.icm.model.dip.DataChat;
import com.midanix.bandung.icm.model.dip.DataItem;
import com.midanix.bandung.icm.model.dip.DataItemWo;
import com.midanix.bandung.icm.model.dip.ResponseDataChat;
import com.midanix.bandung.icm.model.dip.ResponseDataItem;
import com.midanix.bandung.icm.model.dip.ResponseHistoryReq;
import com.midanix.bandung.icm.model.dip.ResponseUpdateStatusRead;
import com.midanix.bandung.icm.model.dip.detailhistory.ResponseDetailHistory;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryRequestFragment extends Fragment {
    private SharedViewModel sharedViewModel;

    ImageView status_selesai, status_proses, status_pengecheckan, status_pesan_diterima, paid, imgUp;
    Spinner spinnerKdunit;
    TextView tgl_status_selesai, tgl_status_proses, tgl_status_pengecheckan, tgl_status_pesan_diterima, txtnomor,
            txtjudul_pesan, ly_back, txtKdunit, vprog;

    LinearLayout litem, lupImg;
    EditText txtisi_pesan;
    AdapterChat adapterChat;

    Button btnclose;
    AdapterHistory adapter;
    RecyclerView recy_history, recy_img, recy_item;
    AdapterUploadImgHistory adapterUploadImgHistory;
    AdapterItem adapterItem;
    ViewDialogCustom alert;
    ImageView lynomessage;
    /**
     * True while the detail view is shown. Swipe-to-refresh and spinner selection check it and
     * skip the list reload, so a list answer cannot overwrite the open detail.
     */
    Boolean isOpenDetail = false;
    /**
     * Read from the session in onViewCreated. isinotif and idn are request ids that each open a
     * detail on start. unit_notif is a unit code that getKdunitCust selects once and then empties.
     */
    String unit_notif, isinotif, idn;
    /**
     * Unit code sent as "unit" by ambilHistory and shown in txtKdunit while a detail is open. It
     * stays null until the unit list or the spinner sets it.
     */
    private String kdUnit;

    ScrollView scrollView;
    ArrayAdapter<String> aa;
    /**
     * Request codes that tell onActivityResult whether the result came from the camera or the
     * gallery. The storage code is also used by both permission requests.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 0;
    private static final int REQUEST_IMAGE_GALLERY = 1;
    private static final int STORAGE_PERMISSION_CODE = 2;
    /**
     * Path of the file created for the camera, or of the picked gallery image. decodeUri reads
     * EXIF orientation from this path, not from the URI it decodes, and onSaveInstanceState keeps
     * it across recreation.
     */
    private String mCurrentPhotoPath;
    /**
     * Paths of the processed JPEG copies, in the order they were added. In this class entries are
     * only appended. openImage refuses further pictures once the list holds more than 10 entries.
     */
    private ArrayList<String> pathImg = new ArrayList<>();
    /**
     * openImage matches the chosen label against these exact strings, so renaming a label here
     * without changing those comparisons stops that option from doing anything.
     */
    private String[] items = {"Camera", "Gallery"};
    FloatingActionButton btnMsg;
    SessionManager sessionManager;
    /**
     * Unit codes from the server. MyAdapter reads this field by position instead of its own list,
     * so it only renders correctly while this field and the adapter's list are the same object, as
     * getKdunitCust sets them.
     */
    List<String> dataunit = new ArrayList<>();
    String kdunitx = "";
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Id of the request opened by ambilDetail. It is empty until then, so item, note and chat
     * calls made earlier send an empty id.
     */
    private String id_req = "";


    /**
     * Packs someInt and someTitle into the argument bundle so the framework can recreate the
     * fragment with them. This class never reads them back.
     */
    public static HistoryRequestFragment newInstance(int someInt, String someTitle) {
        HistoryRequestFragment historyRequestFragment = new HistoryRequestFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("someTitle", someTitle);
        historyRequestFragment.setArguments(args);
        return historyRequestFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera's target file outlives an activity recreated while the camera app was open.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with onCreate. Without it the path would be null after recreation, and the camera
        // branch of onActivityResult, which builds a File from it, would throw.
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    private void callMethod() {

        sharedViewModel.triggerMethodInFragmentViewPager();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_history_request, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notification values are read fresh each time the view is created. ambilDetail later
        // clears them in the session.
        sessionManager = new SessionManager(view.getContext());
        isinotif = sessionManager.getIsih_notif();
        idn = sessionManager.getIdn_notif();
        Log.d(idn, "onViewCreated: " + idn);
        unit_notif = sessionManager.getUnit_notif();
        alert = new ViewDialogCustom();
        scrollView = view.findViewById(R.id.layout_detail_pesan);
        recy_history = view.findViewById(R.id.recy_history);
        recy_img = view.findViewById(R.id.recy_img);
        lynomessage = view.findViewById(R.id.lynomessage);
        btnclose = view.findViewById(R.id.btnclose);
        txtjudul_pesan = view.findViewById(R.id.txtjudul_pesan);
        txtnomor = view.findViewById(R.id.txtnomor);
        txtisi_pesan = view.findViewById(R.id.txtisi_pesan);
        status_pesan_diterima = view.findViewById(R.id.status_pesan_diterima);
        status_pengecheckan = view.findViewById(R.id.status_pengecheckan);
        status_proses = view.findViewById(R.id.status_proses);
        status_selesai = view.findViewById(R.id.status_selesai);
        tgl_status_pesan_diterima = view.findViewById(R.id.tgl_status_pesan_diterima);
        tgl_status_pengecheckan = view.findViewById(R.id.tgl_status_pengecheckan);
        tgl_status_proses = view.findViewById(R.id.tgl_status_proses);
        tgl_status_selesai = view.findViewById(R.id.tgl_status_selesai);
        txtKdunit = view.findViewById(R.id.txtKdunit);
        spinnerKdunit = view.findViewById(R.id.spinnerKdUnit);
        vprog = view.findViewById(R.id.Vpro);
        litem = view.findViewById(R.id.litem);
        recy_item = view.findViewById(R.id.recy_item);
        paid = view.findViewById(R.id.paid);
        btnMsg = view.findViewById(R.id.btnMsg);
        // The view starts in list mode: the spinner is visible and the read-only unit label is
        // hidden until a detail opens.
        txtKdunit.setVisibility(View.GONE);
        // One chat dialog is built per view creation and reused on every btnMsg tap, so its views
        // and the lupImg and imgUp fields refer to this single instance.
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.fragment_chat);
        // A fully transparent window background (alpha 00), so only the inflated layout is drawn.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());

        // The dialog takes 90% of the whole screen width. For example, a screen 1080 px wide gives
        // (int) 972.0 = 972 px.
        layoutParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.90);
        layoutParams.gravity = Gravity.CENTER;

        dialog.getWindow().setAttributes(layoutParams);
        EditText chatMsg = dialog.findViewById(R.id.chatMsg);
        TextView lclose = dialog.findViewById(R.id.lclose);
        Button add = dialog.findViewById(R.id.btnAdd);
        lupImg = dialog.findViewById(R.id.lupImg);
        imgUp = dialog.findViewById(R.id.imgUp);
        RecyclerView recyChat = dialog.findViewById(R.id.recycler_chat);
        // Each tap reloads the chat for the current id_req, sets the add and close listeners again
        // (replacing the earlier ones) and shows the dialog.
        btnMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getChat(recyChat);
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openImage();
                    }
                });
                lclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }

            // Posts {"id": id_req} with the jwt and session token. Only a successful answer with
            // status true and at least one message replaces the adapter, so an empty list leaves
            // any earlier messages on screen. For an HTTP error, a JSON error body with status
            // false shows its "msg", and a parse failure is only logged.
            public void getChat(RecyclerView recyChat) {
                RestApi service = MyRetrofitClient.getInstaceRetrofit("https://service.example/portal/api_srv/index.php/");
                JSONObject object = new JSONObject();
                try {
                    String tokenSession = sessionManager.getTokenSession();
                    String jwt = sessionManager.getJwt();

                    object.put("id", id_req);
                    Log.d("TAGGGGGGchat", "onClick: " + object);

                    service.getChat(object.toString(), jwt, tokenSession).enqueue(new Callback<ResponseDataChat>() {
                        @Override
                        public void onResponse(Call<ResponseDataChat> call, Response<ResponseDataChat> response) {
                            if (response.isSuccessful()) {
                                if (response.body().isStatus()) {
                                    List<DataChat> dataChat = response.body().getData();
                                    if (dataChat.size() > 0) {
                                        adapterChat = new AdapterChat(getContext(), dataChat, recyChat, HistoryRequestFragment.this, tokenSession, jwt, alert, getActivity());
                                        recyChat.setAdapter(adapterChat);
                                        recyChat.setLayoutManager(new GridLayoutManager(getContext(), 1));
                                        // Scrolls to the newest entry. With 5 messages,
                                        // getItemCount() - 1 gives position 4.
                                        recyChat.scrollToPosition(adapterChat.getItemCount() - 1);
                                    }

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
                        public void onFailure(Call<ResponseDataChat> call, Throwable t) {
                            Toast.makeText(getContext(), "Masalah jaringan" + t.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Hidden until a detail is open. ambilDetail asks the activity to show its own message
        // button, and btnclose asks it to hide that button again.
        btnMsg.setVisibility(View.GONE);
        swipeRefreshLayout = view.findViewById(R.id.scwhatson);

        // In list mode a pull reloads the history. In detail mode the indicator is stopped right
        // away, because there is nothing to reload there.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (!isOpenDetail) {
                            getHistory();
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
        );
        // Scheme colors for animation
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Returns from the detail to the list: it clears the flag, restores the spinner, hides the
        // detail, resets statusBack and reloads the history for the current kdUnit.
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainMenuActivity) getContext()).btnMsq(false);
                isOpenDetail = false;
                spinnerKdunit.setVisibility(View.VISIBLE);
                txtKdunit.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                MainMenuActivity.statusBack = "MAIN";
                lynomessage.setVisibility(View.VISIBLE);
                ambilHistory();
                // Runs after ambilHistory is queued. Mode 0 repeats the list-mode visibility
                // changes, and it reloads the units only if a notification unit is still waiting.
                showDetail(0, "");
            }
        });
        // Tapping the progress label fetches the notes of the open request, sending id_req under
        // "wo_id", and shows them in a dialog. A network failure shows the no-connection dialog
        // instead.
        vprog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RestApi service = MyRetrofitClient.getInstaceRetrofit("https://service.example/portal/api/");
                JSONObject object = new JSONObject();
                try {
                    String tokenSession = sessionManager.getTokenSession();
                    String jwt = sessionManager.getJwt();

                    object.put("wo_id", id_req);
                    Log.d("TAGGGGGGGGG1", "onClick: " + object);

                    service.getNote(object.toString(), jwt, tokenSession).enqueue(new Callback<ResponseListNote>() {
                        @Override
                        public void onResponse(Call<ResponseListNote> call, Response<ResponseListNote> response) {
                            if (response.isSuccessful()) {
                                alert.showDialogUmumNote(getActivity(), response.body().getNote());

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
                        public void onFailure(Call<ResponseListNote> call, Throwable t) {
                            alert.showDialogNoConnection(getActivity());
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

        // Fires when the user picks a unit, and Spinner also reports the initial selection after
        // an adapter is set, which is how the first list for a unit loads. Selections are ignored
        // while a detail is open.
        spinnerKdunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isOpenDetail) {
                    kdUnit = dataunit.get(position);
                    getHistory();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Both notification fields are checked independently, so when both are set, two detail
        // loads start. The unit spinner is loaded only when isinotif is empty, even if idn opened a
        // detail.
        if (!idn.isEmpty()) {
            lynomessage.setVisibility(View.GONE);
            showDetail(1, idn);
        }
        if (!isinotif.isEmpty()) {
            lynomessage.setVisibility(View.GONE);
            showDetail(1, isinotif);
        } else {
            getKdunitCust();
        }
        MyFunction.getUnreadHistory(sessionManager.getJwt());

        // Both checks run on every view creation. Each one returns at once if its permission is
        // already granted.
        storagepermission();
        camerapermission();
    }

    /**
     * Builds the unit spinner from the server list. It needs at least one unit, because kdUnit is
     * set to dataunit.get(0) right away, and the selection listener replaces it once the spinner
     * reports its selection.
     */
    private void getKdunitCust() {
        RestApi service = MyRetrofitClient.getInstaceRetrofit("https://service.example/portal/api_srv/index.php/");
        String token = MyFunction.getToken();
        service.getdataunitcust(sessionManager.getJwt(), token).enqueue(new Callback<ResponseDataUnitCust>() {
            @Override
            public void onResponse(Call<ResponseDataUnitCust> call, Response<ResponseDataUnitCust> response) {
                if (getContext() == null) return;   // the screen was left before the answer came
                if (response.isSuccessful()) {
                    if (response.body().isStatus()) {
                        // dataunit is replaced before the adapter is built on it, so MyAdapter's
                        // direct reads of this field match the adapter's own items.
                        dataunit = response.body().getDataUnitCust();

                        aa = new HistoryRequestFragment.MyAdapter(getContext(), R.layout.custom_spinner_item, dataunit);

                        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerKdunit.setAdapter(aa);
                        if (!unit_notif.isEmpty()) {
                            // A pending notification unit is selected once and then emptied, so
                            // later reloads from showDetail(0) do not force it again.
                            spinnerKdunit.setSelection(aa.getPosition(unit_notif));
                            unit_notif = "";
                        }
                        kdUnit = dataunit.get(0);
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
            public void onFailure(Call<ResponseDataUnitCust> call, Throwable t) {
                alert.showDialogNoConnection(getActivity());
            }
        });
    }

    /**
     * A mode of 1 opens the detail for idd, and 0 returns to the list view. Any other value
     * only resets statusBack.
     */
    public void showDetail(int mode, String idd) {
        if (mode == 1) {
            isOpenDetail = true;
            ambilDetail(idd);
        } else if (mode == 0) {
            txtKdunit.setText("");
            txtKdunit.setVisibility(View.GONE);
            spinnerKdunit.setVisibility(View.VISIBLE);
            isOpenDetail = false;
            scrollView.setVisibility(View.GONE);
            recy_history.setVisibility(View.VISIBLE);
            // A non-empty unit_notif means getKdunitCust has not yet used it. This happens when a
            // notification opened a detail and onViewCreated skipped loading the units, so
            // returning to the list loads them now.
            if (!unit_notif.isEmpty()) {
                getKdunitCust();
            }
        }
        // Every mode resets statusBack to "MAIN", mode 1 included, before its detail answer
        // arrives.
        MainMenuActivity.statusBack = "MAIN";
    }

    /**
     * The refresh indicator stops as soon as the request is queued, not when the answer arrives.
     * ambilHistory shows its own progress dialog.
     */
    private void getHistory() {
        ambilHistory();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Loads the work-order items for id_req. ambilDetail calls it after setting id_req. The items
     * block is shown first and hidden again when the list comes back empty.
     */
    public void ambilItem() {
        RestApi service = MyRetrofitClient.getInstaceRetrofit("https://service.example/portal/api/");
        JSONObject object = new JSONObject();
        try {
            String tokenSession = sessionManager.getTokenSession();
            String jwt = sessionManager.getJwt();

            object.put("id", id_req);
            Log.d("TAGGGGGGGGG1", "onClick: " + object);

            service.getItem(object.toString(), jwt, tokenSession).enqueue(new Callback<ResponseDataItem>() {
                @Override
                public void onResponse(Call<ResponseDataItem> call, Response<ResponseDataItem> response) {
                    if (response.isSuccessful()) {
                        Log.d("TAGGGGGGGGG1", "onClick: ");
                        litem.setVisibility(View.VISIBLE);
                        // The paid badge follows the response's paid flag on every load, so it is
                        // never left over from an earlier request.
                        if (response.body().isPaid()) {
                            paid.setVisibility(View.VISIBLE);
                        } else {
                            paid.setVisibility(View.GONE);
                        }
                        List<DataItemWo> dataItem = response.body().getData();
                        Log.d("TAG2", "onResponse: " + response.body().getMsg());
                        if (dataItem.size() > 0) {
                            adapterItem = new AdapterItem(getContext(), dataItem, recy_item, HistoryRequestFragment.this, tokenSession, jwt, alert, getActivity());
                            recy_item.setAdapter(adapterItem);
                            recy_item.setLayoutManager(new GridLayoutManager(getContext(), 1));
                        } else {
                            litem.setVisibility(View.GONE);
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
                public void onFailure(Call<ResponseDataItem> call, Throwable t) {
                    Toast.makeText(getContext(), "Masalah jaringan" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the request list for kdUnit behind a progress dialog. This method dismisses that
     * dialog itself on the empty-list, status-false, unreadable-error, failure and JSON paths.
     * When the list is non-empty, it builds a new AdapterHistory, which gets the alert.
     */
    public void ambilHistory() {
        alert.showDialogProgresUmum(getActivity(), "Loading...");
        RestApi service = MyRetrofitClient.getInstaceRetrofit("https://service.example/portal/api/");
        JSONObject object = new JSONObject();
        try {
            String token = MyFunction.getToken();
            String jwt = sessionManager.getJwt();

            // org.json removes a key when put gets null, so while kdUnit is still null the body
            // goes out as {} without "unit".
            object.put("unit", kdUnit);

            service.getHistory(object.toString(), jwt, token).enqueue(new Callback<ResponseHistoryReq>() {
                @Override
                public void onResponse(Call<ResponseHistoryReq> call, Response<ResponseHistoryReq> response) {
                    if (response.isSuccessful()) {
                        if (response.body().isStatus()) {
                            Log.d("RESPONSE : ", "onResponse: " + response + "");
                            lynomessage.setVisibility(View.GONE);
                            recy_history.setVisibility(View.VISIBLE);
                            List<DataItem> dataHistory = response.body().getData();


                            // An empty list swaps the recycler for the no-message image. A
                            // non-empty list replaces the adapter as a whole.
                            if (dataHistory.size() > 0) {
                                adapter = new AdapterHistory(getContext(), dataHistory, recy_history, HistoryRequestFragment.this, alert, getActivity());
                                recy_history.setAdapter(adapter);
                                recy_history.setLayoutManager(new GridLayoutManager(getContext(), 1));
                            } else {
                                alert.dissmis_dialog();
                                recy_history.setVisibility(View.GONE);
                                lynomessage.setVisibility(View.VISIBLE);
                            }
                        } else {
                            alert.showDialogUmum(getActivity(), response.body().getMsg());
                            alert.dissmis_dialog();
                        }
                    } else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            if (!jObjError.getBoolean("status")) {
                                alert.showDialogUmum(getActivity(), jObjError.getString("msg"));
                            }
                        } catch (Exception e) {
                            Log.d("ERRROR", e.getMessage());
                            alert.dissmis_dialog();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseHistoryReq> call, Throwable t) {
                    alert.dissmis_dialog();
                    alert.showDialogNoConnection(getActivity());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            alert.dissmis_dialog();
        }
    }

    /**
     * Opens the detail for idd. id_req is assigned before the request is sent, so it changes even
     * if the detail call fails, and later item, note and chat calls then use the new id.
     */
    private void ambilDetail(String idd) {
        id_req = idd;
        RestApi service = MyRetrofitClient.getInstaceRetrofit("https://service.example/portal/api/");
        JSONObject object = new JSONObject();
        try {
            String token = MyFunction.getToken();
            String jwt = sessionManager.getJwt();

            object.put("id", idd);
            Log.d(idd, "ambilDetail: " + idd);

            service.getHistoryDetail(object.toString(), jwt, token).enqueue(new Callback<ResponseDetailHistory>() {
                @Override
                public void onResponse(Call<ResponseDetailHistory> call, Response<ResponseDetailHistory> response) {
                    if (response.isSuccessful()) {
                        Log.d("RESPONSEEEEE", "onResponse: " + response);
                        if (response.body().isStatus()) {
                            // Publishes the open request id through a static field on
                            // ChatFragment, then asks the hosting MainMenuActivity to show its
                            // message button. This cast expects that activity as the host.
                            ChatFragment.openRequest = idd;
                            ((MainMenuActivity) getContext()).btnMsq(true);
                            recy_history.setVisibility(View.GONE);
                            spinnerKdunit.setVisibility(View.GONE);
                            txtKdunit.setText(kdUnit);
                            txtKdunit.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.VISIBLE);
                            // Only the first data row is used. The answer must contain at least
                            // one row, or the get(0) calls below throw.
                            List<com.midanix.bandung.icm.model.dip.detailhistory.DataItem> dataHistory = response.body().getData();
                            List<String> img = response.body().getPicture();

                            txtjudul_pesan.setText(dataHistory.get(0).getJudulRequest());
                            txtnomor.setText(dataHistory.get(0).getNomor());
                            txtisi_pesan.setText(dataHistory.get(0).getIsiRequest());

                            String id_status = dataHistory.get(0).getStatusId();
                            // reset all status views before applying the current status
                            status_pesan_diterima.setImageResource(R.mipmap.status_pesan_diterima_0_new);
                            status_pengecheckan.setImageResource(R.mipmap.status_pengecekan_0_new);
                            status_proses.setImageResource(R.mipmap.status_proses_0_new);
                            status_selesai.setImageResource(R.mipmap.status_selesai_0_new);

                            tgl_status_pesan_diterima.setText("");
                            tgl_status_pengecheckan.setText("");
                            tgl_status_proses.setText("");
                            tgl_status_selesai.setText("");
                            // Items are requested before the status track is filled in, so their
                            // answer can arrive in any order relative to the rest of this method.
                            ambilItem();

                            // Statuses build up: "1" lights the first step, and each higher value
                            // also lights every earlier step with its date. For example, "3"
                            // lights received, checking and process with their three dates and
                            // leaves the finished step blank. Any other value leaves all four
                            // steps in the reset state above.
                            if (id_status.equals("1")) {
                                status_pesan_diterima.setImageResource(R.mipmap.status_pesan_diterima_1_new);
                                tgl_status_pesan_diterima.setText(GlobalFunction.convertDateSQLToIndo(dataHistory.get(0).getTglDiterima()));
                            } else if (id_status.equals("2")) {
                                status_pesan_diterima.setImageResource(R.mipmap.status_pesan_diterima_1_new);
                                tgl_status_pesan_diterima.setText(GlobalFunction.convertDateSQLToIndo(dataHistory.get(0).getTglDiterima()));
                                status_pengecheckan.setImageResource(R.mipmap.status_pengecekan_1_new);
                                tgl_status_pengecheckan.setText(GlobalFunction.convertDateSQLToIndo(dataHistory.get(0).getTglDiperiksa()));
                            } else if (id_status.equals("3")) {
                                status_pesan_diterima.setImageResource(R.mipmap.status_pesan_diterima_1_new);
                                tgl_status_pesan_diterima.setText(GlobalFunction.convertDateSQLToIndo(dataHistory.get(0).getTglDiterima()));
                                status_pengecheckan.setImageResource(R.mipmap.status_pengecekan_1_new);
                                tgl_status_pengecheckan.setText(GlobalFunction.convertDateSQLToIndo(dataHistory.get(0).getTglDiperiksa()));
                                status_proses.setImageResource(R.mipmap.status_proses_1_new);
                                tgl_status_proses.setText(GlobalFunction.convertDateSQLToIndo(dataHistory.get(0).getTglDiproses()));
                            } else if (id_status.equals("4")) {
                                status_pesan_diterima.setImageResource(R.mipmap.status_pesan_diterima_1_new);
                                tgl_status_pesan_diterima.setText(GlobalFunction.convertDateSQLToIndo(dataHistory.get(0).getTglDiterima()));
                                status_pengecheckan.setImageResource(R.mipmap.status_pengecekan_1_new);
                                tgl_status_pengecheckan.setText(GlobalFunction.convertDateSQLToIndo(dataHistory.get(0).getTglDiperiksa()));
                                status_proses.setImageResource(R.mipmap.status_proses_1_new);
                                tgl_status_proses.setText(GlobalFunction.convertDateSQLToIndo(dataHistory.get(0).getTglDiproses()));
                                status_selesai.setImageResource(R.mipmap.status_selesai_1_new);
                                tgl_status_selesai.setText(GlobalFunction.convertDateSQLToIndo(dataHistory.get(0).getTglSelesai()));
                            }
                            // Pictures are shown in a horizontal list. Without pictures the strip
                            // is hidden, so no images from an earlier detail remain.
                            if (img.size() > 0) {
                                recy_img.setVisibility(View.VISIBLE);
                                adapterUploadImgHistory = new AdapterUploadImgHistory(getContext(), img);
                                recy_img.setAdapter(adapterUploadImgHistory);
                                recy_img.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                            } else {
                                recy_img.setVisibility(View.GONE);
                            }

                            // After a detail opened from a notification loads, the notification
                            // fields are cleared in the session and read back. This means a later
                            // view creation or showDetail(0) does not reopen the same request.
                            if (!isinotif.isEmpty() || !idn.isEmpty()) {
                                sessionManager.createSessionNotif("", "", "", "", "");
                                isinotif = sessionManager.getIsid_notif();
                                idn = sessionManager.getIdn_notif();
                            }
                            // The request is marked read only after its detail has loaded
                            // successfully.
                            set_status_read(idd);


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
                public void onFailure(Call<ResponseDetailHistory> call, Throwable t) {
                    alert.dissmis_dialog();
                    alert.showDialogNoConnection(getActivity());
                    Toast.makeText(getContext(), "Masalah jaringan" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts {"complain_id": idd}. On success it refreshes the unread count only while the
     * activity's new-history label is visible. Error bodies are parsed and dropped, and network
     * failures are ignored.
     */
    private void set_status_read(String idd) {
        RestApi service = MyRetrofitClient.getInstaceRetrofit("https://service.example/portal/api/");
        JSONObject object = new JSONObject();

        try {
            String token = MyFunction.getToken();
            String jwt = sessionManager.getJwt();

            object.put("complain_id", idd);
            service.update_status_read(object.toString(), jwt, token).enqueue(new Callback<ResponseUpdateStatusRead>() {
                @Override
                public void onResponse(Call<ResponseUpdateStatusRead> call, Response<ResponseUpdateStatusRead> response) {
                    if (response.isSuccessful()) {
                        Boolean status = response.body().isStatus();
                        String info = response.body().getMsg();

                        if (MainMenuActivity.lblnewHis.getVisibility() == View.VISIBLE) {
                            MyFunction.getUnreadHistory(sessionManager.getJwt());
                        }
                    } else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            jObjError.getBoolean("status");
                        } catch (Exception e) {
                            Log.d("ERRROR", e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseUpdateStatusRead> call, Throwable t) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The message shows the current count, for example 11 once the list holds more than 10 paths.
     * Otherwise a chooser offers the camera or the gallery.
     */
    public void openImage() {
        if (pathImg.size() > 10) {
            alert.showDialogUmum(getActivity(), "Mohon maaf anda hanya dapat memasukan " + pathImg.size() + " foto, sisa nya akan di input saat pengecekan unit anda, Terimkasih");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Options");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The clicked index is mapped back to its label and compared with the exact
                    // strings in items.
                    if (items[i].equals("Camera")) {
                        dispatchTakePictureIntent();
                    } else if (items[i].equals("Gallery")) {
                        opengallery();
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * Always previews pathImg.get(0), the first picture added, with fitCenter, automatic disk
     * caching and high priority. The preview only changes after the first addition. It then
     * reveals the upload row in the chat dialog.
     */
    private void setImageUpload() {
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH);
        Glide.with(getContext())
                .load(pathImg.get(0))
                .apply(options)
                .into(imgUp);
        Log.d("TAG", "setImageUpload: " + pathImg);
        lupImg.setVisibility(View.VISIBLE);
    }

    /**
     * Returns early when read access is already granted. Otherwise it asks for read access and the
     * camera together under code 2. The rationale check's result is not used.
     */
    private void storagepermission() {
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        ActivityCompat.shouldShowRequestPermissionRationale(Objects.requireNonNull(getActivity()), Manifest.permission.READ_EXTERNAL_STORAGE);
        // The camera is asked for in the same request: a second request made while this one is
        // pending is turned down.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, STORAGE_PERMISSION_CODE);
    }

    /**
     * Uses the same code 2 as the storage request. When storage was missing, the camera was
     * already part of that request.
     */
    private void camerapermission() {
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        ActivityCompat.shouldShowRequestPermissionRationale(Objects.requireNonNull(getActivity()), Manifest.permission.CAMERA);
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, STORAGE_PERMISSION_CODE);
    }

    /**
     * Launches the camera only if an app can handle the capture intent and the target file could
     * be created. An IOException from createImageFile leaves photoFile null, so nothing launches
     * and the user gets no message.
     */
    private void dispatchTakePictureIntent() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(Objects.requireNonNull(getContext()).getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared in the manifest, or
                // getUriForFile throws. The camera app writes the full-size picture into this URI
                // instead of returning a thumbnail.
                Uri photoURI = FileProvider.getUriForFile(getContext(), "com.midanix.bandung.icm.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // From Lollipop the flag on the intent grants write access to the receiving app.
                // Before that, every matching camera package is granted read and write access to
                // the URI one by one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    List<ResolveInfo> resInfoList = Objects.requireNonNull(getActivity()).getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        getActivity().grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Picks an image from the shared MediaStore images collection. The result's data URI is
     * handled in onActivityResult.
     */
    private void opengallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_IMAGE_GALLERY);
    }

    /**
     * createTempFile adds random characters between the "JPEG_<timestamp>_" prefix and ".jpg", so
     * two shots in the same second still get distinct files. Setting mCurrentPhotoPath here is
     * what lets onActivityResult find the photo later.
     */
    private File createImageFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The app's own external Pictures directory, so no storage permission is needed to write
        // into it.
        File storageDir = Objects.requireNonNull(getContext()).getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Turns a URI into a filesystem path. For a content URI it takes the MediaStore DATA column of
     * the first row; without a row or that column it falls back to uri.getPath(). A file URI built
     * by Uri.fromFile has no provider to query, so it takes the uri.getPath() branch.
     */
    private String getPath(Uri uri) {
        String path;
        Cursor cursor = Objects.requireNonNull(getContext()).getContentResolver()
                .query(uri, null, null, null, null);
        if (cursor == null) {
            path = uri.getPath();
        } else {
            // getColumnIndex gives -1 when the provider has no DATA column, and that case falls
            // back to the URI path.
            boolean found = cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            path = found && idx >= 0 ? cursor.getString(idx) : uri.getPath();
            cursor.close();
        }
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String mytoken = GlobalVariable.TOKEN_FIREBASE;

        // A cancelled camera or gallery result matches neither branch, so nothing is added.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // mCurrentPhotoPath still holds the file that createImageFile made before the camera
            // launched. The camera app wrote into it through EXTRA_OUTPUT, and decodeUri reads
            // its EXIF through this same field.
            Uri photoPath = Uri.fromFile(new File(mCurrentPhotoPath));
            getPath(photoPath);
            String pathFromBitmap = null;
            Bitmap rotateBitmap = null;
            try {
                // The result is sampled toward a 600 px bound and rotated upright. A null bitmap
                // means the file could not be decoded, and the picture is skipped.
                rotateBitmap = decodeUri(getContext(), photoPath, 600);
                if (rotateBitmap == null) return;
                // Writes a JPEG copy into the app's private files directory. It is separate from
                // the copy below, whose path is the one kept.
                Uri uri = bitmapToUriConverter(rotateBitmap);
                pathFromBitmap = getPath(uri);
            } catch (IOException e) {
                // A picture that cannot be opened or decoded is not added.
                e.printStackTrace();
                return;
            }
            // A second JPEG of the rotated bitmap goes to the external Pictures directory. Its
            // path is what gets appended to pathImg and previewed.
            Uri photoPathRotated = Uri.fromFile(createTempFile(rotateBitmap));

            String imgFileCroppedPath = getPath(photoPathRotated);
            pathImg.add(imgFileCroppedPath);
            //set image
            setImageUpload();


        } else if (requestCode == REQUEST_IMAGE_GALLERY && resultCode == RESULT_OK) {
            // The gallery's content URI. getPath resolves it through the MediaStore DATA column,
            // so that the EXIF can be read from a real file path.
            Uri selectedImage = data.getData();
            String path = getPath(selectedImage);
            // This assignment must come before decodeUri, because the orientation is read from
            // mCurrentPhotoPath. Without it, a gallery image would be rotated using the EXIF of
            // the previous camera file.
            mCurrentPhotoPath = path;
            Bitmap rotateBitmap = null;
            String pathFromBitmap = null;

            try {
                rotateBitmap = decodeUri(getContext(), selectedImage, 600);
                if (rotateBitmap == null) return;
                Uri uri = bitmapToUriConverter(rotateBitmap);
                pathFromBitmap = getPath(uri);
            } catch (IOException e) {

                e.printStackTrace();
                return;
            }
            Uri photoPathRotated = Uri.fromFile(createTempFile(rotateBitmap));
            String imgFileCroppedPath = getPath(photoPathRotated);
            pathImg.add(imgFileCroppedPath);
            //set image
            setImageUpload();
        }
    }

    /**
     * Decodes in two passes. The first reads only the dimensions, and the second decodes with a
     * sample size taken from those dimensions as they look after rotation, which needs a new
     * stream. Example: a 4000x3000 photo with EXIF 90 counts as 3000x4000, the ratios are 5 and
     * 6.67, and the cast gives inSampleSize 6. The decoder rounds this down to a power of two, 4,
     * and decodes 1000x750, which the rotation turns into 750x1000. REQUIRED_SIZE therefore bounds
     * the sampling, not the exact output size.
     */
    public Bitmap decodeUri(Context context, Uri uri, int REQUIRED_SIZE) throws FileNotFoundException {

        // Decode image size input stream

        InputStream is = context.getContentResolver().openInputStream(uri);

        BitmapFactory.Options bounds = new BitmapFactory.Options();

        // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
        // allocating pixels, and the stream is used up.
        bounds.inJustDecodeBounds = true;

        BitmapFactory.decodeStream(is, null, bounds);

        try {

            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        int rotatedWidth, rotatedHeight;
        // The orientation comes from the file at mCurrentPhotoPath, not from uri, which is why the
        // gallery branch sets that field before calling this method.
        int orientation = getCameraPhotoOrientation(getContext(), uri, mCurrentPhotoPath);
        // For quarter turns the stored width and height are swapped, so the size check uses the
        // dimensions the user will see.
        if (orientation == 90 || orientation == 270) {
            Log.d("ImageUtil", "Will be rotated");
            rotatedWidth = bounds.outHeight;
            rotatedHeight = bounds.outWidth;
        } else {
            rotatedWidth = bounds.outWidth;
            rotatedHeight = bounds.outHeight;
        }

        Bitmap srcBitmap;
        is = context.getContentResolver().openInputStream(uri);

        Log.d("ImageUtil", String.format("rotatedWidth=%s, rotatedHeight=%s, maxWidth=%s", rotatedWidth, rotatedHeight, REQUIRED_SIZE));

        // Sampling only happens when a side exceeds the bound. A 500x400 image is decoded at full
        // size.
        if (rotatedWidth > REQUIRED_SIZE || rotatedHeight > REQUIRED_SIZE) {
            float widthRatio = ((float) rotatedWidth) / ((float) REQUIRED_SIZE);
            float heightRatio = ((float) rotatedHeight) / ((float) REQUIRED_SIZE);
            float maxRatio = Math.max(widthRatio, heightRatio);

            Log.d("ImageUtil", String.format("Shrinking. maxRatio=%s", maxRatio));

            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inSampleSize = (int) maxRatio;

            srcBitmap = BitmapFactory.decodeStream(is, null, options);

        } else {
            Log.d("ImageUtil", String.format("No need for Shrinking. maxRatio=%s", 1));
            srcBitmap = BitmapFactory.decodeStream(is);
            Log.d("ImageUtil", String.format("Decoded bitmap successful"));
        }

        try {

            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Only 90, 180 and 270 are positive, so an image with normal or unknown orientation is
        // returned as decoded. createBitmap with a rotation matrix and filtering returns a new,
        // turned bitmap.
        if (orientation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);

            srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
        }

        return srcBitmap;

    }

    /**
     * Maps the EXIF orientation tag of the file at imagePath to degrees. Other tag values,
     * including mirrored ones, give 0, and so does any exception, such as a missing or unreadable
     * file or a null path. Before reading, it sends a content-change notification for the URI that
     * PhotoProvider gives for a "cropped" file in the cache directory.
     */
    public int getCameraPhotoOrientation(Context context, @Nullable Uri imageUri, String imagePath) {
        int rotate = 0;
        try {
            File photoFile = new File(Objects.requireNonNull(getActivity()).getCacheDir(), "cropped");
            Uri outputFileUri = PhotoProvider.getPhotoUri(photoFile);

            Objects.requireNonNull(getContext()).getContentResolver().notifyChange(outputFileUri, null);

            File imageFile = new File(imagePath);

            ExifInterface exif = null;

            exif = new ExifInterface(imageFile.getAbsolutePath());

            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;

    }

    /**
     * Saves the bitmap as a quality-100 JPEG in the app's private files directory and returns a
     * file URI to it. Any exception is logged, and the method then returns null.
     */
    public Uri bitmapToUriConverter(Bitmap mBitmap) {
        Uri uri = null;
        try {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            int photoW = mBitmap.getWidth();
            int photoH = mBitmap.getHeight();

            // These Options carry no decoded bounds, so outWidth and outHeight are 0 and this
            // returns 1.
            bmOptions.inSampleSize = calculateInSampleSize(bmOptions, photoW, photoH);
            bmOptions.inJustDecodeBounds = false;

            // Scaling to the bitmap's own width and height gives a copy of the same size.
            Bitmap newBitmap = Bitmap.createScaledBitmap(mBitmap, photoW, photoH, true);
            // nextInt can be negative, which gives names such as "image-42.jpeg". openFileOutput
            // writes into the same files directory by name, so the path built here matches the
            // written file.
            File file = new File(Objects.requireNonNull(getActivity()).getFilesDir(), "image" + new Random().nextInt() + ".jpeg");
            FileOutputStream out = getActivity().openFileOutput(file.getName(), Context.MODE_PRIVATE);

            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            uri = Uri.fromFile(new File(file.getAbsolutePath()));
        } catch (Exception e) {
            Log.e("Your Error Message", e.getMessage());
        }
        return uri;
    }

    /**
     * Returns the largest power of two that keeps both halved sides at or above the requested
     * size. Example: 4000x3000 with a request of 1000x750 halves to 2000x1500. Steps 1 and 2 pass,
     * so the size becomes 4, and step 4 gives 500 < 1000, so it stops at 4. Images no larger than
     * the request return 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Names the file by the current milliseconds, so two calls within the same millisecond get the
     * same name. The image is compressed in memory first and then written. On an IOException the
     * File is still returned, but the file on disk may be missing or incomplete.
     */
    private File createTempFile(Bitmap bitmap) {
        File imageDir = Objects.requireNonNull(getContext()).getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = new File(imageDir, System.currentTimeMillis() + "_image.jpeg");
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] data = bos.toByteArray();
        try (FileOutputStream fos = new FileOutputStream(image)) {
            fos.write(data);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * An inner class, so it can use the fragment's getLayoutInflater and read dataunit directly.
     * The same custom row is used for the closed spinner and for its drop-down.
     */
    public class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }


        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates a new row on every call instead of reusing convertView, and takes its text from
         * dataunit at the given position.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.custom_spinner_item, parent, false);

            TextView kdunit = mySpinner.findViewById(R.id.kdunit);
            kdunit.setText(dataunit.get(position));

            return mySpinner;
        }
    }
}
