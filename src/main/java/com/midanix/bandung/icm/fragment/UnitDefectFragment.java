/*
 * Lets a signed-in user file a defect request for one of their units, using a unit spinner filled
 * from the server, a category spinner with icons, a description field and a horizontal strip of
 * attached photos. Photos come from the camera, which writes to a FileProvider file whose path is
 * kept in mCurrentPhotoPath across recreation, or from the gallery. onActivityResult decodes each
 * photo down-sampled and EXIF-rotated, re-saves it as a JPEG and appends the path to pathImg, and
 * setImageUpload then redraws the strip. The spinner listeners keep kdunitx and titelx in step
 * with the selections. After a confirmation dialog, saveRequest maps the category to a numeric
 * jenis code, base64-encodes every image in pathImg, posts everything as one JSON form and resets
 * the form on success.
 */
package com.midanix.bandung.icm.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.adapter.AdapterUploadImg;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.helper.GlobalFunction;
import com.midanix.bandung.icm.helper.GlobalVariable;
import com.midanix.bandung.icm.helper.MyConstant;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.helper.PhotoProvider;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.ResponseDataUnitCust;
import com.midanix.bandung.icm.model.dip.ModelJson;
import com.midanix.bandung.icm.model.konfirmasi.ResponseKonfirmasi;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;
import com.google.gson.Gson;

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

public class UnitDefectFragment extends Fragment {

    /**
     * The two values are stored in the fragment's argument Bundle under the keys someInt and
     * someTitle, so they survive recreation with the fragment.
     */
    public static UnitDefectFragment newInstance(int someInt, String someTitle) {
        UnitDefectFragment fragmentFirst = new UnitDefectFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("someTitle", someTitle);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    /**
     * openImage matches the tapped entry by its text, so renaming a label here without changing
     * the checks there makes that choice do nothing.
     */
    private String[] items = new String[]{"Camera", "Gallery"};
    /**
     * Both request codes route the result in onActivityResult, so they must stay distinct.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 0;
    private static final int REQUEST_IMAGE_GALLERY = 1;
    /**
     * Absolute path of the file the camera writes to. onActivityResult overwrites it with the
     * picked file's path before decoding a gallery image, because decodeUri reads EXIF orientation
     * from this path rather than from the URI it decodes.
     */
    private String mCurrentPhotoPath;
    private Button btnupload_first, btnsave;
    private Spinner txtjudul_pesan;
    private EditText txtisi_pesan;
    private ImageView imageView;
    private RecyclerView listUploadImg;
    private RelativeLayout firstUpload;
    private LinearLayout multiupload;
    AdapterUploadImg adapter;
    ViewDialogCustom alert;
    SessionManager sessionManager;
    private Spinner spinnerKdunit;
    /**
     * Index 0 is the placeholder "PILIH ITEM", which the save check treats as no category chosen;
     * the list is parallel to the icon array given to TitleAdapter.
     */
    ArrayList<String> datatitel = new ArrayList<>();
    /**
     * Replaced by the server's list in getKdunitCust; the unit spinner listener and MyAdapter both
     * index into it by position.
     */
    private List<String> dataunit = new ArrayList<>();

    /**
     * Unit code sent with the request; it stays empty until the unit list arrives, and is then set
     * to the first unit so a value exists even before the user touches the spinner.
     */
    private String kdunitx = "";
    private String titelx = "";
    /**
     * Numeric category code, filled in by saveRequest just before the form is built.
     */
    private String jenis = "";
    /**
     * Paths of the re-encoded JPEGs in display order. The same list object goes to
     * AdapterUploadImg, and removeImage deletes by position in it.
     */
    private ArrayList<String> pathImg = new ArrayList<>();
    /**
     * Scratch list of base64 images, cleared and refilled on every save so it always mirrors
     * pathImg.
     */
    private List<ModelJson> imguploadList = new ArrayList<ModelJson>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // attachToRoot is false because the fragment manager attaches the returned view to the
       // container itself.
       return  inflater.inflate(R.layout.fragment_unit_defect,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before getKdunitCust runs, since that call and saveRequest read the JWT from it.
        sessionManager = new SessionManager(view.getContext());
        alert = new ViewDialogCustom();
        btnupload_first = view.findViewById(R.id.btnupload_first);
        btnsave = view.findViewById(R.id.btnsave);
        txtjudul_pesan = view.findViewById(R.id.txtjudul_pesan);
        txtisi_pesan = view.findViewById(R.id.txtisi_pesan);
        imageView = view.findViewById(R.id.imgupload);
        listUploadImg = view.findViewById(R.id.recy_img);
        firstUpload = view.findViewById(R.id.firstUpload);
        multiupload = view.findViewById(R.id.multiupload);
        spinnerKdunit = view.findViewById(R.id.spinnerKdUnit);
        // The camera's target file outlives an activity recreated while the camera app was open.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }

        // datatitel is a field, so clearing it keeps the entries from doubling if this view is
        // created again for the same fragment instance.
        datatitel.clear();
        datatitel.add("PILIH ITEM");
        datatitel.add("PLUMBING");
        datatitel.add("DINDING");
        datatitel.add("LANTAI");
        datatitel.add("Listrik");
        datatitel.add("Air");
        datatitel.add("Lain-lain");

        // The icon array is parallel to datatitel. TitleAdapter reads gambarIcon[position], so both
        // must have the same length and order.
        ArrayAdapter arrayAdapter = new TitleAdapter(getContext(), R.layout.custom_spinner_item_title_icon, datatitel, new int[]
                {
                        android.R.drawable.ic_menu_more,
                        R.mipmap.plumbing,
                        R.mipmap.dinding,
                        R.mipmap.lantai,
                        R.mipmap.listrik,
                        R.mipmap.air,
                        R.mipmap.lain2,
                });

        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        txtjudul_pesan.setAdapter(arrayAdapter);

        btnupload_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               openImage();
            }
        });

        // The preview is as wide as MyConstant.LEBAR_LAYAR and half as tall; for example, 1080
        // gives 1080 by 540.
        imageView.getLayoutParams().height = (int) (MyConstant.LEBAR_LAYAR * 0.5);
        imageView.getLayoutParams().width = MyConstant.LEBAR_LAYAR;

        // Permissions are requested before any image action. With pathImg still empty,
        // hideShowUpload shows the single-upload panel. The unit list loads asynchronously, so
        // kdunitx may still be empty for a moment.
        storagepermission();
        camerapermission();
        hideShowUpload();
        getKdunitCust();


        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category comes from titelx, which the spinner listener keeps current, not
                // from a direct read of the spinner.
                String title = titelx;
                final String isipesan = txtisi_pesan.getText().toString();
                // Validation runs in order: category first, then description. Attached images are
                // optional and are not checked.
                if (title.isEmpty() || title == "PILIH ITEM") {
                    Toast.makeText(getContext(), "The title must be select item...", Toast.LENGTH_SHORT).show();
                    txtjudul_pesan.requestFocus();
                } else if (isipesan.isEmpty()) {
                    Toast.makeText(getContext(), "The description must be fill...", Toast.LENGTH_SHORT).show();
                    txtisi_pesan.requestFocus();
                } else {
                    // The confirmation reuses the lchange_image layout, so btnstorage acts as Yes
                    // and btncamera as No, and only Yes sends the request.
                    final Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.lchange_image);
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));

                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(dialog.getWindow().getAttributes());

                    // Setting dialogview
                    int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                    // The dialog is 90% of the physical screen width; for example, 1080 pixels
                    // gives 972.
                    layoutParams.width = (int) (screenWidth * 0.9);
                    layoutParams.gravity = Gravity.CENTER;
                    dialog.getWindow().setAttributes(layoutParams);

                    TextView lblmsgx = dialog.findViewById(R.id.lblmsgx);
                    Button btncamera = dialog.findViewById(R.id.btncamera);
                    Button btnstorage = dialog.findViewById(R.id.btnstorage);

                    lblmsgx.setText("Do you want to save this request?");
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

                            // The title and text captured when Save was tapped are sent, even if
                            // the fields change while the dialog is open.
                            saveRequest(title, isipesan);
                        }
                    });
                    dialog.show();
                }

            }
        });


        spinnerKdunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i matches dataunit because the adapter is built from that very list.
                kdunitx = dataunit.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        txtjudul_pesan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                titelx = datatitel.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Fetches the user's unit codes with the session JWT and the MyFunction token. On success it
     * swaps in the new list, attaches a fresh adapter and preselects the first code. A
     * server-reported failure, either a false status in the body or a JSON error body, is shown in
     * a dialog. A network failure shows the no-connection dialog.
     */
    private void getKdunitCust() {

        RestApi restApi = MyRetrofitClient.getInstaceRetrofit("https://defect-service.example/api_srv/index.php/");
        String token = MyFunction.getToken();

        Call<ResponseDataUnitCust> call = restApi.getdataunitcust(sessionManager.getJwt(), token);
        call.enqueue(new Callback<ResponseDataUnitCust>() {
            @Override
            public void onResponse(Call<ResponseDataUnitCust> call, Response<ResponseDataUnitCust> response) {

                alert.dissmis_dialog();
                if (getContext() == null) return;   // the screen was left before the answer came

                if (response.isSuccessful()) {
                    if (response.body().isStatus()) {
                        dataunit = response.body().getDataUnitCust();
                        MyAdapter arrayAdapter = new MyAdapter(getContext(), R.layout.custom_spinner_item, dataunit);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerKdunit.setAdapter(arrayAdapter);
                        if (dataunit.size() > 0) {
                            kdunitx = dataunit.get(0);
                        }
                    } else {
                        alert.showDialogUmum(getActivity(), response.body().getMsg());
                    }
                } else {
                    try {
                        // The error body is expected to be JSON with status and msg. A body that
                        // cannot be parsed, or one whose status is true, is only logged or
                        // ignored, and the user sees nothing.
                        JSONObject jsonObj = new JSONObject(response.errorBody().string());
                        if (!jsonObj.getBoolean("status")) {
                            alert.showDialogUmum(getActivity(), jsonObj.getString("msg"));
                        }
                    } catch (Exception e) {
                        Log.d("ERRROR", e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseDataUnitCust> call, Throwable t) {
                alert.dissmis_dialog();
                alert.showDialogNoConnection(getActivity());
            }
        });
    }


    /**
     * Spinner adapter for unit codes. It inflates a new row for every position instead of reusing
     * convertView, which is why ViewHolder is suppressed.
     */
    public class MyAdapter extends ArrayAdapter<String> {

        MyAdapter(Context context, int resource, List<String> datakdprd) {
            super(context, resource, datakdprd);
        }

        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            @SuppressLint({"ViewHolder", "InflateParams"}) View mySpinner = inflater.inflate(R.layout.custom_spinner_item, parent, false);
            TextView main_text = mySpinner
                    .findViewById(R.id.kdunit);
            // Reads the fragment's dataunit field rather than the adapter's own list;
            // getKdunitCust assigns the field just before building the adapter, so both point to
            // the same list.
            main_text.setText(dataunit.get(position));
            return mySpinner;
        }
    }

    /**
     * Spinner adapter that pairs each category label with an icon. The label comes from datatitel
     * and the icon from gambarIcon at the same position, so a shorter icon array throws
     * ArrayIndexOutOfBoundsException for the trailing rows.
     */
    public class TitleAdapter extends ArrayAdapter<String> {

        private final int[] gambarIcon;

        public TitleAdapter(@NonNull Context context, int resources, List<String> datakdprd, int[] gambarIcon) {
            super(context, resources, datakdprd);
            this.gambarIcon = gambarIcon;
        }

        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            @SuppressLint({"ViewHolder", "InflateParams"}) View mySpinner = inflater.inflate(R.layout.custom_spinner_item_title_icon, parent, false);

            TextView main_text = mySpinner
                    .findViewById(R.id.kdunit);
            ImageView imgview = mySpinner.findViewById(R.id.icns);

            main_text.setText(datatitel.get(position));
            // The icon is set as the view's background rather than its source, so it stretches to
            // the ImageView's bounds.
            imgview.setBackgroundResource(gambarIcon[position]);

            return mySpinner;
        }
    }

    /**
     * Shows a progress dialog, builds the form from the current fields and images, and posts it.
     * Every response path dismisses the progress dialog. The form is cleared only when the server
     * answers with a true status, so a rejected request can be resent unchanged.
     */
    private void saveRequest(final String title, final String isipesan) {
        alert.showDialogProgresUmum(getActivity(), "Loading...");

        String titleq = title;

        // "Lain-lain" is sent under the title UNIT COMPLAINT, which hits the default branch below;
        // for example, "Lain-lain" becomes jenis "1" and "Listrik" becomes "9".
        if (title == "Lain-lain") {
            titleq = "UNIT COMPLAINT";
        }
        // A switch on a String compares with equals, so each case must match the datatitel text
        // exactly, including case.
        switch (titleq) {
            case "PLUMBING":
                jenis = "11";
                break;
            case "DINDING":
                jenis = "12";
                break;
            case "LANTAI":
                jenis = "13";
                break;
            case "Listrik":
                jenis = "9";
                break;
            case "Air":
                jenis = "10";
                break;
            default:
                jenis = "1";
        }

//        menyusun parameter

        JSONObject objForm = new JSONObject();
        // parsObjh is created but nothing is put into it.
        JSONObject parsObjh = new JSONObject();
        Gson gson = new Gson();

        try {
            objForm.put("unit", kdunitx);
            objForm.put("title", titleq);
            objForm.put("request", isipesan);
            objForm.put("jenis", jenis);

            // Rebuild the upload list from the current images so a retry doesn't send duplicates
            imguploadList.clear();
            // Each image is decoded at full size from its saved file and base64-encoded, keeping
            // the same order as pathImg.
            for (int i = 0; i < pathImg.size(); i++) {
                Bitmap bitmapx = BitmapFactory.decodeFile(pathImg.get(i));
                String imgBase64 = GlobalFunction.getBase64(bitmapx);
                ModelJson modelJson = new ModelJson();
                modelJson.setImgurl(imgBase64);
                imguploadList.add(i, modelJson);
            }

            // imgup holds the Gson array as a string value inside the form, not as a nested JSON
            // array.
            objForm.put("imgup", gson.toJson(imguploadList));
            Log.d("TAGPARAM", "saveRequest: "+objForm);
            RestApi restApi = MyRetrofitClient.getInstaceRetrofit("https://defect-service.example/api/");
            String token = MyFunction.getToken();
            String jwt = sessionManager.getJwt();
            // The whole form goes out as a single string argument, alongside the JWT and the
            // token.
            Call<ResponseKonfirmasi> call = restApi.saveRequest(objForm.toString(),jwt, token);
            call.enqueue(new Callback<ResponseKonfirmasi>() {
                @Override
                public void onResponse(Call<ResponseKonfirmasi> call, Response<ResponseKonfirmasi> response) {
                    Log.d("DDDDDDDDDDD", "onResponse: "+response);
                    if (response.isSuccessful()) {
                        alert.dissmis_dialog();
                        if (response.body().isStatus()) {
                            String msg = response.body().getMsg();
                            // Only this exact trimmed server message brings up the fixed
                            // confirmation dialog; any other success message is shown as it is.
                            if (msg.trim().equals("Permintaan berhasil terkirim")) {
                                alert.showDialogCR(getActivity(),
                                        "Kami mohon maaf atas ketidaknyamanan ini, untuk keluhan Bapak/Ibu segera kami tindak lanjuti.",
                                        "Permintaan Terkirim");
                            } else {
                                alert.showDialogUmum(getActivity(), response.body().getMsg());
                            }

                            // titelx is reset directly as well as through setSelection, because
                            // the selection listener may not fire before the next Save tap.
                            // Clearing pathImg and calling setImageUpload empties the strip and
                            // shows the first-upload panel again.
                            titelx = datatitel.get(0);
                            txtjudul_pesan.setSelection(0);
                            txtisi_pesan.setText("");
                            pathImg.clear();
                            imguploadList.clear();
                            setImageUpload();
                        } else {
                            alert.showDialogUmum(getActivity(), response.body().getMsg());
                        }
                    } else {
                        alert.dissmis_dialog();
                        try {
                            JSONObject jsonObj = new JSONObject(response.errorBody().string());
                            if (!jsonObj.getBoolean("status")) {
                                alert.showDialogUmum(getActivity(), jsonObj.getString("msg"));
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

        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the large first-upload panel while pathImg is empty and the thumbnail strip once it
     * holds at least one path.
     */
    private void hideShowUpload() {
        if (pathImg.size() > 0) {
            firstUpload.setVisibility(View.GONE);
            multiupload.setVisibility(View.VISIBLE);
        } else {
            firstUpload.setVisibility(View.VISIBLE);
            multiupload.setVisibility(View.GONE);
        }
    }

    /**
     * indexImage is a position in pathImg. The image is removed only when Yes is tapped, and
     * closing the dialog any other way leaves the list unchanged.
     */
    public void confirmRemoveImage(final int indexImage) {
        final Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.lchange_image);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());

        // Setting dialogview
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        layoutParams.width = (int) (screenWidth * 0.9);
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);

        TextView lblmsgx = dialog.findViewById(R.id.lblmsgx);
        Button btncamera = dialog.findViewById(R.id.btncamera);
        Button btnstorage = dialog.findViewById(R.id.btnstorage);

        lblmsgx.setText("Do you want to delete this image?");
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

                removeImage(indexImage);
            }
        });
        dialog.show();
    }

    /**
     * pathImg.remove(int) removes by position, not by value. The strip is then rebuilt so the
     * adapter positions match the shorter list.
     */
    private void removeImage(int indexImage) {
        pathImg.remove(indexImage);
        setImageUpload();
    }

    /**
     * The switch on a constant always takes case 100. The chooser is refused once pathImg holds
     * more than 10 paths, and the message quotes the current count.
     */
    public void openImage() {
        switch (100) {
            case 100:
                if (pathImg.size() > 10) {
                    alert.showDialogUmum(getActivity(),"Mohon maaf anda hanya dapat memasukan "+pathImg.size()+" foto, sisa nya akan di input saat pengecekan unit anda, Terimkasih");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Options");
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (items[which].equals("Camera")) {
                                dispatchTakePictureIntent();
                            } else if (items[which].equals("Gallery")) {
                                opengallery();
                            }
                        }
                    });
                    builder.create().show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new adapter over the same pathImg list each time and lays it out horizontally, then
     * updates which panel is visible.
     */
    private void setImageUpload() {
        adapter = new AdapterUploadImg(getContext(), pathImg, this);
        listUploadImg.setAdapter(adapter);
        listUploadImg.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter.notifyDataSetChanged();
        hideShowUpload();
    }

    /**
     * The same request code is used for both permission requests below.
     */
    private static final int STORAGE_PERMISSION_CODE = 2;

    /**
     * Asks for storage read access whenever it is not granted; the rationale flag is computed but
     * does not change what is requested.
     */
    private void storagepermission() {
        int permissionStatus = ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
            boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(Objects.requireNonNull(getActivity()), Manifest.permission.READ_EXTERNAL_STORAGE);
            // The camera is asked for in the same request: a second request made while this one
            // is pending is turned down.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    STORAGE_PERMISSION_CODE);
        }
    }

    /**
     * Runs right after storagepermission in onViewCreated and asks for the camera alone when it is
     * not yet granted.
     */
    private void camerapermission() {
        int permissionStatus = ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.CAMERA);

        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
            boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(Objects.requireNonNull(getActivity()), Manifest.permission.CAMERA);
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                    STORAGE_PERMISSION_CODE);
        }
    }

    /**
     * Launches the camera only if some app can handle the intent and the output file could be
     * created. If either fails, nothing happens and the user gets no message. createImageFile sets
     * mCurrentPhotoPath before launch, and onActivityResult reads it back.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(Objects.requireNonNull(getContext()).getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }

            if (photoFile != null) {
                // The authority string must match the FileProvider entry declared in the manifest;
                // otherwise getUriForFile throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(getContext(),
                        "com.midanix.bandung.icm.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                // From Lollipop on, the flag on the intent grants write access to the receiving
                // camera app. Older versions need an explicit grant to each package that can
                // handle the intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    List<ResolveInfo> resInfoList = Objects.requireNonNull(getActivity()).getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        getActivity().grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }

                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * The picked image comes back as a content URI in the result intent's data.
     */
    private void opengallery() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, REQUEST_IMAGE_GALLERY);

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    /**
     * Creates a uniquely named empty .jpg in the app's external pictures directory. createTempFile
     * adds random digits between the JPEG_timestamp_ prefix and the suffix, so two photos in the
     * same second do not collide. If getExternalFilesDir returns null, createTempFile uses the
     * default temporary directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Objects.requireNonNull(getContext()).getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * For a content URI this returns the DATA column of the first row. If the query returns no
     * cursor, no row or no DATA column, it falls back to the URI's own path.
     */
    private String getPath(Uri uri) {
        Cursor cursor = Objects.requireNonNull(getContext()).getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            boolean found = cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = found && idx >= 0 ? cursor.getString(idx) : uri.getPath();
            cursor.close();
            return path;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        String tokenFireBase = GlobalVariable.TOKEN_FIREBASE;
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // The photo is read from the file the camera was told to write to, because the camera
            // result carries no data URI when EXTRA_OUTPUT is set.
            final Uri uril = Uri.fromFile(new File(mCurrentPhotoPath));
            getPath(uril);
            try {
                // A missing file surfaces as FileNotFoundException, which the catch below handles
                // as an IOException.
                bitmap = decodeUri(getContext(), uril, 600);
                if (bitmap == null) return;
                Uri tempUri = bitmapToUriConverter(bitmap);

                getPath(tempUri);
            } catch (IOException e) {
                // A picture that cannot be opened or decoded is not added.
                e.printStackTrace();
                return;
            }
            final File file2 = createTempFile(bitmap);
            String _path_image = getPath(Uri.fromFile(file2));

            //menampung data daftar gambar
            pathImg.add(_path_image);
            setImageUpload();

        } else if (requestCode == REQUEST_IMAGE_GALLERY && resultCode == Activity.RESULT_OK) {
            // With RESULT_OK from the picker, data carries the chosen image's content URI.
            final Uri _uril = data.getData();
            // Points mCurrentPhotoPath at the gallery file so decodeUri reads EXIF from the
            // picked image, not from the last camera photo.
            mCurrentPhotoPath = getPath(_uril);
            try {
                bitmap = decodeUri(getContext(), _uril, 600);
                if (bitmap == null) return;
                Uri tempUri = bitmapToUriConverter(bitmap);

                getPath(tempUri);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // The decoded copy is saved as a new file, so pathImg never points into the gallery
            // itself.
            File file1 = createTempFile(bitmap);
            String _path_image = getPath(Uri.fromFile(file1));
            pathImg.add(_path_image);
            setImageUpload();
        }
    }

    /**
     * Decodes in two passes. The first reads only the dimensions. The second decodes with a sample
     * size of the truncated ratio between the larger rotated side and requiredSize. For example,
     * 4000 by 3000 with EXIF 90 gives rotated sides of 3000 by 4000 and ratios 5 and 6.67, so
     * inSampleSize is 6. BitmapFactory rounds that down to 4, decodes 1000 by 750, and the
     * rotation then makes it 750 by 1000.
     */
    public Bitmap decodeUri(Context c, Uri uri, final int requiredSize) throws FileNotFoundException {
        int rotatedWidth, rotatedHeight;
        int orientation;
        InputStream inputStream = c.getContentResolver().openInputStream(uri);

        // Decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Orientation comes from the file at mCurrentPhotoPath, not from uri, so the caller must
        // point that field at the same image first.
        orientation = getCameraPhotoOrientation(getContext(), uri, mCurrentPhotoPath);

        if (orientation == 90 || orientation == 270) {
            Log.d("ImageUtil", "Will be rotated");
            rotatedWidth = options.outHeight;
            rotatedHeight = options.outWidth;
        } else {
            rotatedWidth = options.outWidth;
            rotatedHeight = options.outHeight;
        }

        Bitmap srcBitmap;
        // The stream is opened again because the bounds-only pass has already consumed the first
        // one.
        inputStream = c.getContentResolver().openInputStream(uri);
        Log.d("ImageUtil", String.format("rotatedWidth=%s, rotatedHeight=%s, maxWidth=%s", rotatedWidth, rotatedHeight, requiredSize));
        if (rotatedWidth > requiredSize || rotatedHeight > requiredSize) {

            float widthRatio = ((float) rotatedWidth) / ((float) requiredSize);
            float heightRatio = ((float) rotatedHeight) / ((float) requiredSize);
            float maxRatio = Math.max(widthRatio, heightRatio);
            Log.d("ImageUtil", String.format("Shrinking. maxRatio=%s", maxRatio));

            // Decode to the nearest power of 2
            // Do not scale up from the nearest power of 2
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = (int) (maxRatio); //inSampleSize often is ratio but not exact
            srcBitmap = BitmapFactory.decodeStream(inputStream, null, options2);
        } else {
            Log.d("ImageUtil", String.format("No need for Shrinking. maxRatio=%s", 1));
            srcBitmap = BitmapFactory.decodeStream(inputStream);
            Log.d("ImageUtil", String.format("Decoded bitmap successful"));
        }

        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Rotate the bitmap if neccessary
        if (orientation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);

            srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0,
                    srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
        }

        // Return result
        return srcBitmap;
    }

    /**
     * Maps the EXIF orientation tag of the file at imagePath to clockwise degrees: 90, 180, 270,
     * or 0 for normal, flipped or untagged images. Any exception, including a null path or an
     * unreadable file, is logged and yields 0, so decoding goes ahead without rotation.
     */
    public int getCameraPhotoOrientation(Context context, Uri imageUri, String imagePath) {
        int rotate = 0;
        try {
            Objects.requireNonNull(getContext()).getContentResolver().notifyChange(PhotoProvider.getPhotoUri(new File(Objects.requireNonNull(getActivity()).getCacheDir(), "cropped")), null);
            File imageFile = new File(imagePath);

            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Writes the bitmap as a full-quality JPEG into the app's private files directory under a name
     * with a random int and returns its file URI, or null if anything throws. openFileOutput
     * resolves the bare name in that same directory, so the returned URI points at the written
     * file.
     */
    public Uri bitmapToUriConverter(Bitmap mBitmap) {
        Uri uri = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = calculateInSampleSize(options, mBitmap.getWidth(), mBitmap.getHeight());
            options.inJustDecodeBounds = false;

            Bitmap newBitmap = Bitmap.createScaledBitmap(mBitmap, mBitmap.getWidth(), mBitmap.getHeight(), true);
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
     * Returns the largest power of two that keeps both halved dimensions at or above the request.
     * For example, an outHeight of 4000 and an outWidth of 3000 with a 500 by 500 request go 1,
     * then 2, then 4, and stop because 1500/4 is 375, which is below 500. The result 4 gives 1000
     * by 750. Options with zero bounds return 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 and writes it to the app's external pictures
     * directory, naming it by the current millisecond. A write failure is only logged, and the
     * File is still returned.
     */
    private File createTempFile(Bitmap bmp) {
        File file = new File(Objects.requireNonNull(getContext()).getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + "_" + "image.jpeg");
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bitmapdata = bos.toByteArray();

        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bitmapdata);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
