/*
 * Holds the flow the request forms share. initForm finds the views, asks for permissions and loads
 * the customer's unit codes into the unit spinner. openImage and onActivityResult turn a camera or
 * gallery pick into a shrunk, upright JPEG copy whose path goes into pathImg. sendRequest posts a
 * prepared call behind a progress dialog and then shows the server's answer. pathImg is shared
 * with the subclass's upload adapter, and every change to it is followed by setImageUpload.
 * Subclasses must call initForm from onViewCreated before any other helper, since the helpers use
 * the views and session it sets.
 */
package com.midanix.bandung.icm.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.helper.GlobalFunction;
import com.midanix.bandung.icm.helper.MyConstant;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.ResponseDataUnitCust;
import com.midanix.bandung.icm.model.dip.ModelJson;
import com.midanix.bandung.icm.model.konfirmasi.ResponseKonfirmasi;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The parts that the public area, services and goods permit forms share with UnitDefectFragment:
 * the unit spinner, the picked photos (camera or gallery, shown through the subclass's upload
 * adapter) and the sending of a request answered by ResponseKonfirmasi. The layouts of the
 * subclasses carry the ids of fragment_unit_defect for these parts.
 */
public abstract class RequestFormFragment extends Fragment {

    /**
     * Base address for the unit lookup; BASE_API is the one used for saving complaints. Both are
     * handed to MyRetrofitClient.getInstaceRetrofit.
     */
    static final String BASE_SRV = "https://service.example/app/api_srv/index.php/";
    static final String BASE_API = "https://service.example/app/api/";
    /**
     * Request codes for startActivityForResult; onActivityResult tells camera and gallery results
     * apart by them.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 0;
    private static final int REQUEST_IMAGE_GALLERY = 1;
    /**
     * Both permission requests below use this one code.
     */
    private static final int STORAGE_PERMISSION_CODE = 2;
    /**
     * Labels of the openImage chooser: index 0 opens the camera, any other index opens the
     * gallery.
     */
    private final String[] items = new String[]{"Camera", "Gallery"};
    /**
     * decodeUri reads the EXIF orientation from this path. It is set to the camera's target file
     * before a capture, or to the picked image's path after a gallery pick.
     */
    private String mCurrentPhotoPath;

    ViewDialogCustom alert;
    SessionManager sessionManager;
    EditText txtisi_pesan;
    private Spinner spinnerKdunit;
    private Spinner txtjudul_pesan;
    private RecyclerView listUploadImg;
    private RelativeLayout firstUpload;
    private LinearLayout multiupload;
    /**
     * Unit codes in spinner order. The selection listener indexes into this list, so it must be
     * replaced together with the spinner's adapter.
     */
    private List<String> dataunit = new ArrayList<>();
    /**
     * Unit code sent with a request. It stays empty until the units load or one is picked.
     */
    String kdunitx = "";
    /**
     * Local paths of the picked photos, shared by reference with the upload adapter.
     */
    ArrayList<String> pathImg = new ArrayList<>();

    /**
     * The subclass's upload adapter over pathImg, built anew after every change.
     */
    abstract RecyclerView.Adapter<?> newUploadAdapter();

    /**
     * Empties the form's own inputs after a request was accepted; a complaint form goes back to
     * the placeholder title.
     */
    void clearForm() {
        // txtjudul_pesan is set only by initComplaint, so a form that does not call initComplaint
        // must override this method.
        txtjudul_pesan.setSelection(0);
    }

    /**
     * Finds the shared views, asks for the camera and storage permissions and loads the units.
     */
    void initForm(View view) {
        sessionManager = new SessionManager(view.getContext());
        alert = new ViewDialogCustom();
        txtisi_pesan = view.findViewById(R.id.txtisi_pesan);
        spinnerKdunit = view.findViewById(R.id.spinnerKdUnit);
        listUploadImg = view.findViewById(R.id.recy_img);
        firstUpload = view.findViewById(R.id.firstUpload);
        multiupload = view.findViewById(R.id.multiupload);
        ImageView imageView = view.findViewById(R.id.imgupload);
        Button btnupload_first = view.findViewById(R.id.btnupload_first);

        // The preview is as wide as the screen and half as tall, as in UnitDefectFragment.
        imageView.getLayoutParams().height = (int) (MyConstant.LEBAR_LAYAR * 0.5);
        imageView.getLayoutParams().width = MyConstant.LEBAR_LAYAR;
        // This first-upload button is the entry to openImage from this class; once photos exist,
        // the multiupload panel is shown in its place.
        btnupload_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImage();
            }
        });
        spinnerKdunit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // i is a spinner position and also a dataunit index; both match because
                // getKdunitCust sets the list and the adapter together.
                kdunitx = dataunit.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Requests go through the activity, so their results reach the activity rather than this
        // fragment. Each request is made on every view creation while the permission is still
        // missing.
        storagepermission();
        camerapermission();
        // pathImg starts empty, so this shows the first-upload panel and hides the photo list.
        hideShowUpload();
        // The unit spinner stays empty until this asynchronous call answers.
        getKdunitCust();
    }

    private void getKdunitCust() {
        // The lookup sends the session JWT and a token from MyFunction.
        RestApi restApi = MyRetrofitClient.getInstaceRetrofit(BASE_SRV);
        Call<ResponseDataUnitCust> call = restApi.getdataunitcust(sessionManager.getJwt(), MyFunction.getToken());
        call.enqueue(new Callback<ResponseDataUnitCust>() {
            @Override
            public void onResponse(Call<ResponseDataUnitCust> call, Response<ResponseDataUnitCust> response) {
                if (getContext() == null) return;   // the screen was left before the answer came
                if (response.isSuccessful()) {
                    // A 2xx reply can still refuse with status false; its msg is then shown.
                    if (response.body().isStatus()) {
                        // MyAdapter reads dataunit, so the list is swapped before the adapter is set.
                        dataunit = response.body().getDataUnitCust();
                        MyAdapter arrayAdapter = new MyAdapter(getContext(), R.layout.custom_spinner_item, dataunit);
                        spinnerKdunit.setAdapter(arrayAdapter);
                        // An empty list leaves kdunitx unchanged, which on first load means empty.
                        if (dataunit.size() > 0) {
                            kdunitx = dataunit.get(0);
                        }
                    } else {
                        alert.showDialogUmum(getActivity(), response.body().getMsg());
                    }
                } else {
                    showErrorBody(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseDataUnitCust> call, Throwable t) {
                // Only transport failures arrive here. HTTP error codes go to showErrorBody in
                // onResponse.
                alert.showDialogNoConnection(getActivity());
            }
        });
    }

    /**
     * Error bodies are expected as JSON with status and msg; anything else is only logged.
     */
    void showErrorBody(Response<?> response) {
        try {
            // Any failure here lands in the catch: a body that is not JSON, a missing key, or a
            // null error body.
            JSONObject jsonObj = new JSONObject(response.errorBody().string());
            // A body with status true shows nothing.
            if (!jsonObj.getBoolean("status")) {
                alert.showDialogUmum(getActivity(), jsonObj.getString("msg"));
            }
        } catch (Exception e) {
            Log.d("ERRROR", e.getMessage());
        }
    }

    /**
     * Spinner adapter for unit codes, one custom_spinner_item row per code.
     */
    public class MyAdapter extends ArrayAdapter<String> {

        /**
         * The list passed in is the dataunit instance that getView reads by position.
         */
        MyAdapter(Context context, int resource, List<String> datakdprd) {
            super(context, resource, datakdprd);
        }

        /**
         * Dropdown rows reuse getView, so the closed spinner and its open list look alike.
         */
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getView(position, cnvtView, prnt);
        }

        public View getView(int position, View cnvtView, ViewGroup prnt) {
            // A fresh row is inflated on every call and cnvtView is ignored. The text comes from
            // the fragment's dataunit, not from the adapter's own items.
            @SuppressLint("ViewHolder") View mySpinner = getLayoutInflater().inflate(R.layout.custom_spinner_item, prnt, false);
            TextView main_text = mySpinner.findViewById(R.id.kdunit);
            main_text.setText(dataunit.get(position));
            return mySpinner;
        }
    }

    /**
     * The picked photos as the JSON text of a ModelJson list, in the order shown, each as base64.
     */
    String getImgup() {
        // Two picked photos yield a two-element JSON array, each element a ModelJson whose imgurl
        // is the base64 of one file. No photos yield an empty array.
        List<ModelJson> imguploadList = new ArrayList<>();
        for (String path : pathImg) {
            ModelJson modelJson = new ModelJson();
            // Each file is decoded in full here, at the size createTempFile wrote it, which
            // decodeUri has already shrunk.
            modelJson.setImgurl(GlobalFunction.getBase64(BitmapFactory.decodeFile(path)));
            imguploadList.add(modelJson);
        }
        return new Gson().toJson(imguploadList);
    }

    /**
     * Sends a request and shows the answer. On an accepted request the form is emptied. thanks,
     * when given, replaces the server's standard confirmation text in a thank-you dialog.
     */
    void sendRequest(Call<ResponseKonfirmasi> call, final String thanks) {
        // Both callbacks dismiss this progress dialog first, whatever the outcome.
        alert.showDialogProgresUmum(getActivity(), "Loading...");
        call.enqueue(new Callback<ResponseKonfirmasi>() {
            @Override
            public void onResponse(Call<ResponseKonfirmasi> call, Response<ResponseKonfirmasi> response) {
                alert.dissmis_dialog();
                if (response.isSuccessful()) {
                    String msg = response.body().getMsg();
                    if (response.body().isStatus()) {
                        // The thank-you text replaces the message only when the server sent
                        // exactly its standard success text, ignoring outer spaces. Any other
                        // accepted msg is shown as it came.
                        if (thanks != null && msg.trim().equals("Permintaan berhasil terkirim")) {
                            alert.showDialogCR(getActivity(), thanks, "Permintaan Terkirim");
                        } else {
                            alert.showDialogUmum(getActivity(), msg);
                        }
                        // Reset order: text first, then photos, then setImageUpload so the list
                        // and panels show the empty state, and last the subclass's own inputs.
                        txtisi_pesan.setText("");
                        pathImg.clear();
                        setImageUpload();
                        clearForm();
                    } else {
                        // A refused request leaves the form filled, so it can be sent again.
                        alert.showDialogUmum(getActivity(), msg);
                    }
                } else {
                    showErrorBody(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseKonfirmasi> call, Throwable t) {
                alert.dissmis_dialog();
                alert.showDialogNoConnection(getActivity());
            }
        });
    }

    /**
     * Asks the lchange_image Yes/No question and runs yes on Yes.
     */
    void confirm(String question, final Runnable yes) {
        final Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // The question reuses the lchange_image layout, whose camera and storage buttons are
        // relabelled below as No and Yes.
        dialog.setContentView(R.layout.lchange_image);
        // A transparent window background, so only the layout's own shape shows.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        // Width is 90% of the screen width in pixels; a 1080-pixel screen gives 972.
        layoutParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.9);
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);

        TextView lblmsgx = dialog.findViewById(R.id.lblmsgx);
        Button btncamera = dialog.findViewById(R.id.btncamera);
        Button btnstorage = dialog.findViewById(R.id.btnstorage);
        lblmsgx.setText(question);
        btnstorage.setText("Yes");
        btncamera.setText("No");
        // No (btncamera) only closes the dialog; a back press or outside tap does the same, since
        // the dialog is cancelable.
        btncamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnstorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before yes runs, so a save's progress dialog does not open
                // under it.
                dialog.dismiss();
                yes.run();
            }
        });
        dialog.show();
    }

    /**
     * The title spinner and Save of a complaint form: titles[0] is the "PILIH ITEM" placeholder,
     * icons and codes run parallel to titles, and the chosen title goes to complain/addComplain
     * with its jenis code.
     */
    void initComplaint(View view, final String[] titles, final int[] icons, final String[] codes) {
        txtjudul_pesan = view.findViewById(R.id.txtjudul_pesan);
        // Each row draws titles[position] over icons[position], so icons must be at least as long
        // as titles, and codes likewise for Save.
        txtjudul_pesan.setAdapter(new ArrayAdapter<String>(requireContext(), R.layout.custom_spinner_item_title_icon, titles) {
            public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
                return getView(position, cnvtView, prnt);
            }

            public View getView(int position, View cnvtView, ViewGroup prnt) {
                @SuppressLint("ViewHolder") View mySpinner = getLayoutInflater().inflate(R.layout.custom_spinner_item_title_icon, prnt, false);
                ((TextView) mySpinner.findViewById(R.id.kdunit)).setText(titles[position]);
                mySpinner.findViewById(R.id.icns).setBackgroundResource(icons[position]);
                return mySpinner;
            }
        });
        view.findViewById(R.id.btnsave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the placeholder and -1 means nothing selected; both are refused.
                final int pos = txtjudul_pesan.getSelectedItemPosition();
                if (pos <= 0) {
                    Toast.makeText(getContext(), "The title must be select item...", Toast.LENGTH_SHORT).show();
                    txtjudul_pesan.requestFocus();
                    return;
                }
                // Title and text are captured when Save is pressed.
                final String isipesan = txtisi_pesan.getText().toString();
                // confirmSave refuses an empty description before asking, and only a Yes runs the
                // body below.
                confirmSave(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject objForm = new JSONObject();
                            objForm.put("unit", kdunitx);
                            objForm.put("title", titles[pos]);
                            objForm.put("request", isipesan);
                            // With PublicAreaFragment's arrays, choosing KEAMANAN gives pos 2, so
                            // title KEAMANAN and jenis "14" are sent.
                            objForm.put("jenis", codes[pos]);
                            // imgup holds the image list as a JSON string inside the form.
                            objForm.put("imgup", getImgup());
                            RestApi restApi = MyRetrofitClient.getInstaceRetrofit(BASE_API);
                            // The whole form travels as one JSON string with the session JWT and
                            // token. The thanks text only shows if the server answers with its
                            // standard success message.
                            sendRequest(restApi.saveRequest(objForm.toString(), sessionManager.getJwt(), MyFunction.getToken()),
                                    "Kami mohon maaf atas ketidaknyamanan ini, untuk keluhan Bapak/Ibu segera kami tindak lanjuti.");
                        } catch (JSONException e) {
                            // On a JSON error nothing is sent and no dialog appears; only the
                            // stack trace is printed.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Checks the description, then asks before saving.
     */
    void confirmSave(final Runnable save) {
        // Only an exactly empty text is refused; text made only of spaces passes.
        if (txtisi_pesan.getText().toString().isEmpty()) {
            Toast.makeText(getContext(), "The description must be fill...", Toast.LENGTH_SHORT).show();
            txtisi_pesan.requestFocus();
        } else {
            confirm("Do you want to save this request?", save);
        }
    }

    /**
     * indexImage is the pathImg position the upload adapter shows. After removal the list is
     * rebuilt, so every later photo moves down one position.
     */
    public void confirmRemoveImage(final int indexImage) {
        confirm("Do you want to delete this image?", new Runnable() {
            @Override
            public void run() {
                pathImg.remove(indexImage);
                setImageUpload();
            }
        });
    }

    /**
     * Offers camera or gallery while pathImg holds 10 or fewer photos, as UnitDefectFragment does.
     */
    public void openImage() {
        // With 11 photos the dialog reports 11 and no picker opens.
        if (pathImg.size() > 10) {
            alert.showDialogUmum(getActivity(), "Mohon maaf anda hanya dapat memasukan " + pathImg.size() + " foto, sisa nya akan di input saat pengecekan unit anda, Terimkasih");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Options");
            builder.setItems(items, (dialog, which) -> {
                if (which == 0) {
                    dispatchTakePictureIntent();
                } else {
                    // The gallery answer comes back in onActivityResult under
                    // REQUEST_IMAGE_GALLERY, with a content URI in data.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_IMAGE_GALLERY);
                }
            });
            builder.create().show();
        }
    }

    void setImageUpload() {
        // A new adapter and layout manager redraw the whole list from pathImg as it is now.
        listUploadImg.setAdapter(newUploadAdapter());
        listUploadImg.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        hideShowUpload();
    }

    private void hideShowUpload() {
        // Exactly one of the two panels is visible: first-upload when there are no photos, the
        // list otherwise.
        firstUpload.setVisibility(pathImg.size() > 0 ? View.GONE : View.VISIBLE);
        multiupload.setVisibility(pathImg.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void storagepermission() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The camera is asked for in the same request: a second request made while this one
            // is pending is turned down.
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, STORAGE_PERMISSION_CODE);
        }
    }

    private void camerapermission() {
        // It asks only for CAMERA and runs right after storagepermission.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CAMERA}, STORAGE_PERMISSION_CODE);
        }
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that handles capture, the choice does nothing.
        if (takePictureIntent.resolveActivity(requireContext().getPackageManager()) != null) {
            try {
                @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                // createTempFile adds a unique suffix, so two shots in the same second still get
                // separate files in the app's external pictures folder.
                File photoFile = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg",
                        requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                mCurrentPhotoPath = photoFile.getAbsolutePath();
                // The authority must match the app's FileProvider declaration; only then does the
                // camera app get a content URI it can write the photo to.
                Uri photoURI = FileProvider.getUriForFile(requireContext(),
                        "com.midanix.bandung.icm.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            } catch (IOException ex) {
                Log.d("ERRROR", ex.getMessage());
            }
        }
    }

    /**
     * The DATA column of a content URI, or the URI's own path when there is none.
     */
    private String getPath(Uri uri) {
        // If the query gives no row or a null DATA, the URI's own path is kept. When EXIF cannot
        // be read from that path, getCameraPhotoOrientation yields 0.
        Cursor cursor = requireContext().getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        String path = uri.getPath();
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri uri = null;
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            // The camera writes to the file made in dispatchTakePictureIntent and returns no data.
            uri = Uri.fromFile(new File(mCurrentPhotoPath));
        } else if (requestCode == REQUEST_IMAGE_GALLERY && data != null) {
            uri = data.getData();
            // EXIF is read from this path, so it must point at the picked image.
            mCurrentPhotoPath = getPath(uri);
        }
        if (uri == null) {
            return;
        }
        try {
            // 600 is the target for the longer edge; decodeUri shows how it is used.
            Bitmap bitmap = decodeUri(uri, 600);
            if (bitmap != null) {
                // Only the re-encoded copy's path is kept; the source URI is not.
                pathImg.add(createTempFile(bitmap).getAbsolutePath());
                setImageUpload();
            }
        } catch (IOException e) {
            Log.d("ERRROR", e.getMessage());
        }
    }

    /**
     * Decodes the image at uri, shrunk when an edge exceeds requiredSize and turned upright by
     * the EXIF tag of mCurrentPhotoPath.
     */
    private Bitmap decodeUri(Uri uri, int requiredSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions. The stream is opened a second time because the
        // first one has been read.
        options.inJustDecodeBounds = true;
        InputStream inputStream = requireContext().getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();

        // A 4000x3000 photo gives maxRatio 4000/600 ≈ 6.67, so inSampleSize 6 is asked for. A
        // 500x400 image gives 0.83, so inSampleSize 1 and no shrinking.
        float maxRatio = Math.max(options.outWidth, options.outHeight) / (float) requiredSize;
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = Math.max(1, (int) maxRatio);
        inputStream = requireContext().getContentResolver().openInputStream(uri);
        Bitmap srcBitmap = BitmapFactory.decodeStream(inputStream, null, options2);
        inputStream.close();

        int orientation = getCameraPhotoOrientation(mCurrentPhotoPath);
        // Orientation 0, meaning normal or unknown EXIF, skips the rotated copy.
        if (srcBitmap != null && orientation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            // filter true smooths the rotated pixels; for 90 and 270 the width and height swap.
            srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
        }
        return srcBitmap;
    }

    /**
     * The EXIF orientation in degrees clockwise; 0 when unknown.
     */
    private int getCameraPhotoOrientation(String imagePath) {
        try {
            // A missing tag defaults to ORIENTATION_NORMAL. Flipped and transposed values also
            // fall to the default and are returned as 0.
            switch (new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // Any failure to read EXIF, including a null path, counts as no rotation.
            return 0;
        }
    }

    /**
     * Writes the photo as JPEG into the external pictures folder; that copy is what is sent.
     */
    private File createTempFile(Bitmap bmp) throws IOException {
        // Each picked photo gets its own file named by the current time in milliseconds.
        File file = new File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + "_image.jpeg");
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 100 is JPEG's highest setting. The whole image is held in memory before it is
        // written.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(bos.toByteArray());
        fos.close();
        return file;
    }
}
