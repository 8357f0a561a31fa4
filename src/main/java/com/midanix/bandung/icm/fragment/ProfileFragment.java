/*
 * Shows the signed-in user's profile screen. Name and phone come from SessionManager at once,
 * while email, status, photo, units and access cards are fetched from a REST service through
 * Retrofit, and Glide loads the images. Tapping the photo opens a chooser that starts the camera
 * or the gallery picker. onActivityResult then decodes the chosen image, samples it down when a
 * side exceeds 600 pixels, turns it upright from its EXIF orientation, writes it to a JPEG file
 * and uploads it as a multipart form with the session's id. mCurrentPhotoPath is the state these
 * steps share: createImageFile or the gallery branch sets it, and decodeUri reads the orientation
 * from it, so it must be set before decodeUri runs.
 */
package com.midanix.bandung.icm.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.midanix.bandung.icm.MainMenuActivity;
import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.adapter.AdapterAccessCard;
import com.midanix.bandung.icm.adapter.AdapterProfile;
import com.midanix.bandung.icm.dialog.ViewDialogCustom;
import com.midanix.bandung.icm.helper.CenterZoomLayoutManager;
import com.midanix.bandung.icm.helper.GlobalVariable;
import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.helper.PhotoProvider;
import com.midanix.bandung.icm.helper.SessionManager;
import com.midanix.bandung.icm.model.DataAccessCard;
import com.midanix.bandung.icm.model.DataUser;
import com.midanix.bandung.icm.model.ResponseDetailAccessCardP;
import com.midanix.bandung.icm.model.ResponseProfile;
import com.midanix.bandung.icm.model.ResponseStatusProses2;
import com.midanix.bandung.icm.model.UnitItem;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * View fields are assigned in onViewCreated, so the request and result callbacks that touch them
 * expect the view to have been created.
 */
public class ProfileFragment extends Fragment {
    private String[] items = new String[]{
            "Camera", "Gallery"
    };
    TextView lblname,lblemail,lblhp,lblname_profile,lblststus;
    RecyclerView listAccessCard,listunit;
    Button btnclose;
    AdapterProfile adapter;
    AdapterAccessCard adapterAccessCard;
    ToggleButton toggleButton,toggleButton2;
    ViewDialogCustom alert;
    SwipeRefreshLayout swipeRefreshLayout;
    SessionManager sessionManager;
    /**
     * Both permission requests below use this one code, so a permission result cannot tell them
     * apart by its code.
     */
    public static final int STORAGE_PERMISSION_CODE = 2;
    CircleImageView profile_image;
    ImageView img_card_profile;
    List<String> dataitem= new ArrayList<>();
    /**
     * onActivityResult compares against these two codes to tell a camera result (0) from a gallery
     * result (1).
     */
    static final int REQUEST_IMAGE_CAPTURE = 0;
    /**
     * Path of the image being processed. It is set before the camera launches or when a gallery
     * result arrives, and decodeUri reads it. It is kept in the saved state, since the camera
     * result may come back to a recreated fragment.
     */
    String mCurrentPhotoPath;
    static final int REQUEST_IMAGE_GALLERY = 1;

    /**
     * Puts the two values in the arguments bundle under "someInt" and "someTitle". The framework
     * keeps arguments set this way when it recreates the fragment, which plain constructor fields
     * would not survive.
     */
    public static ProfileFragment newInstance(int someInt, String someTitle) {
        ProfileFragment myFragment = new ProfileFragment();

        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("someTitle", someTitle);

        myFragment.setArguments(args);
        return myFragment;
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to parent itself.
        return inflater.inflate(R.layout.fragment_profile, parent, false);
    }

    @Override
    public void onViewCreated(View itemView, Bundle savedInstanceState) {
        super.onViewCreated(itemView, savedInstanceState);
        // This single ViewDialogCustom is shared by both startup requests and the upload
        // callbacks, so dissmis_dialog in either request callback closes the progress dialog that
        // getDataProfile shows on it.
        alert= new ViewDialogCustom();
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }

        sessionManager= new SessionManager(itemView.getContext());
        lblname= itemView.findViewById(R.id.lblname);
        lblname_profile= itemView.findViewById(R.id.lblname_profile);
        listAccessCard = itemView.findViewById(R.id.recy_facilityd);


        lblemail=itemView.findViewById(R.id.lblemail);
        lblststus= itemView.findViewById(R.id.lblstatus);
        lblhp=itemView.findViewById(R.id.lblhp);
        listunit=itemView.findViewById(R.id.recy_listunit);
        btnclose= itemView.findViewById(R.id.btnclose_profile);
        profile_image= itemView.findViewById(R.id.profile_image);
        img_card_profile= itemView.findViewById(R.id.img_card_profile);
        toggleButton=itemView.findViewById(R.id.toggleButton);
        toggleButton2=itemView.findViewById(R.id.toggleButton2);
        // The greeting label gets the name with "!" appended, while the profile label gets it
        // trimmed. The phone label is the trimmed login id with a leading "+", so an id of "12345"
        // shows as "+12345".
        lblname.setText(sessionManager.getNamaC().concat("!"));
        lblname_profile.setText(sessionManager.getNamaC().trim());
        lblhp.setText("+"+sessionManager.getIdLogin().trim());
        img_card_profile.setVisibility(View.GONE);
        toggleButton.setVisibility(View.GONE);
        toggleButton2.setVisibility(View.GONE);

        // The two toggles act as a pair of tabs. Checking toggleButton shows the access card list
        // and hides the card image, unchecks toggleButton2 and disables itself, so a tap cannot
        // uncheck it and only checking toggleButton2 switches back. Unchecked events are ignored,
        // so the setChecked(false) call on the other toggle triggers nothing further.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView , boolean isChecked){
                if(isChecked){
                    img_card_profile.setVisibility(View.GONE);
                    listAccessCard.setVisibility(View.VISIBLE);
                    toggleButton2.setChecked(false);
                    toggleButton.setEnabled(false);
                    toggleButton2.setEnabled(true);
                }
            }

        });

        // Mirrors the listener above: checking toggleButton2 shows the card image in place of the
        // list and hands the enabled state back to toggleButton.
        toggleButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView , boolean isChecked){
                if(isChecked){
                    img_card_profile.setVisibility(View.VISIBLE);
                    listAccessCard.setVisibility(View.GONE);
                    toggleButton.setChecked(false);
                    toggleButton2.setEnabled(false);
                    toggleButton.setEnabled(true);

                }
            }

        });

        swipeRefreshLayout = itemView.findViewById(R.id.scwhatson);
        // Pulling to refresh reloads only the profile. The access cards are fetched once, when the
        // view is created.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                getDataProfile();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // Both requests start together and run in parallel, so their callbacks can arrive in
        // either order.
        getDataProfile();
        getAccessCard();
        // The hosting activity must be a MainMenuActivity, or the cast in the click handler throws
        // ClassCastException.
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainMenuActivity)getActivity()).kembaliUtama();
            }
        });

        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImage();
            }
        });

        // Both checks run each time the view is created. Each returns at once when its permission
        // is already granted. A request made while another is pending is dropped, so the storage
        // request asks for the camera as well.
        storagepermission();
        camerapermission();


    }
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    /**
     * Unless storage reading is already granted, asks for storage and camera together under
     * STORAGE_PERMISSION_CODE. The user's answer arrives asynchronously, so the code after this
     * call does not wait for it.
     */
    private void storagepermission(){
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return ;
        }

        ActivityCompat.shouldShowRequestPermissionRationale(Objects.requireNonNull(getActivity()),
                Manifest.permission.READ_EXTERNAL_STORAGE);

        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                STORAGE_PERMISSION_CODE);
    }

    /**
     * Requests only CAMERA, under the same code, when it is not yet granted. If storage was
     * granted earlier, the method above returns early, and this is the call that asks for the
     * camera.
     */
    private void camerapermission(){
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            return ;
        }

        ActivityCompat.shouldShowRequestPermissionRationale(Objects.requireNonNull(getActivity()),
                Manifest.permission.CAMERA);

        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.CAMERA},
                STORAGE_PERMISSION_CODE);
    }
    /**
     * Shows a two-button chooser for the photo source. The window background is made fully
     * transparent so only the layout's own drawing shows. The width is 90% of the screen width
     * from the system display metrics, so 1080 px gives 972 px.
     */
    private void openImage( ){
        final Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.lchange_image);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        lp.width = (int) (metrics.widthPixels * 0.90);
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        Button btncamera=dialog.findViewById(R.id.btncamera);
        Button btnstorage=dialog.findViewById(R.id.btnstorage);
        btncamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses the chooser before launching, so it is not left on screen
                // when the camera or picker returns.
                dialog.dismiss();
                dispatchTakePictureIntent();
            }
        });

        btnstorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                opengallery();
            }
        });

        dialog.show();
    }
    /**
     * Launches the camera only when some app handles ACTION_IMAGE_CAPTURE and an output file could
     * be made; otherwise the tap does nothing. The camera writes the full photo into that file
     * through a content URI, and onActivityResult finds it again through mCurrentPhotoPath.
     */
    private void dispatchTakePictureIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (cameraIntent.resolveActivity(Objects.requireNonNull(getContext()).getPackageManager()) != null) {
            File photoFile = null;
            try {
                // createImageFile also sets mCurrentPhotoPath. An IOException leaves photoFile
                // null, and then the camera is not started.
                photoFile = createImageFile();
            } catch (IOException ex) {
            }
            if (photoFile != null) {
                // The authority must match a FileProvider declared for the app, and the pictures
                // directory must be among its configured paths, or getUriForFile throws
                // IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(getContext(),
                        "com.midanix.bandung.icm.fileprovider",
                        photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // From Lollipop on, the grant flag on the intent reaches the camera app. On older
                // versions, each activity that can handle the intent is granted read and write on
                // the URI one by one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    List<ResolveInfo> resInfoList = Objects.requireNonNull(getActivity()).getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        getActivity().grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
                startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Creates an empty file in the app's external pictures directory. Its name is "JPEG_" plus the
     * yyyyMMdd_HHmmss time and an underscore, followed by digits that createTempFile adds, so two
     * shots in the same second still get distinct files. The path is recorded for the later EXIF
     * read.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Objects.requireNonNull(getContext()).getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Asks a picker for an item from the shared images collection. The chosen item's content URI
     * comes back as the result intent's data.
     */
    private void opengallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_IMAGE_GALLERY);
    }
    /**
     * Loads the cover card image and requests the profile for the session's user. The progress
     * dialog shown first is the only loading sign that lasts until an answer arrives.
     */
    private void getDataProfile(){
        // getAccessCard's callbacks dismiss this same dialog, so whichever startup request answers
        // first closes it.
        alert.showDialogProgresUmum(getActivity(),"Loading...");
        // These options fit the image inside its view, let Glide choose the disk cache strategy
        // and raise the load's priority.
        RequestOptions options = new RequestOptions();
        options.fitCenter
                        ()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH);
        // The cover image loads on its own, independent of the profile request, into the card view
        // even while that view is hidden.
        String pathCover = MyFunction.getNewPath(GlobalVariable.coverCardProfile,"");
        Glide.with(Objects.requireNonNull(getContext())).load(pathCover).apply(options).into(img_card_profile);
        // Each request in this class builds its service from the same API base through
        // getInstaceRetrofit.
        RestApi mService = MyRetrofitClient.getInstaceRetrofit("https://service.example/api_srv/index.php/");
        JSONObject postData = new JSONObject();
        try {
            String token_firebase= MyFunction.getToken();
            String bearer_token= sessionManager.getJwt();
            // The body is a JSON string with the single key acak_user set from the session's
            // getAckc value. The JWT and the push token travel as separate arguments.
            postData.put("acak_user",sessionManager.getAckc());
            Log.d("PROFIL",postData.toString());
            mService.getProfile(postData.toString(),bearer_token,token_firebase).enqueue(new Callback<ResponseProfile>() {
                @Override
                public void onResponse(Call<ResponseProfile> call, Response<ResponseProfile> response) {
                    alert.dissmis_dialog();
                    // The screen was left before the answer came.
                    if (getContext() == null) {
                        return;
                    }
                    // There are three outcomes. A 2xx answer whose status flag is true fills the
                    // views, and a 2xx answer with status false shows the server's msg. Any other
                    // code is read from the error body.
                    if (response.isSuccessful()){

                        if (response.body().isStatus()){

                           DataUser dataUser = response.body().getDataUser();
                            lblemail.setText(dataUser.getEmail().trim());
                            lblststus.setText(dataUser.getStatus().trim());

                            // The number from MyFunction.getUniqNo is appended as an image query
                            // parameter. When it differs from the last call, the URL changes, and
                            // with it Glide's cache key, so the photo is fetched again instead of
                            // coming from the cache.
                            int imge = MyFunction.getUniqNo();
                            String img_url = MyFunction.getNewPath("https://service.example/api_srv/img/profile/" + dataUser.getProfilePicture().trim() + "?image=" + imge, "");
                            RequestOptions options = new RequestOptions();
                            options.fitCenter
                                            ()
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .priority(Priority.HIGH).placeholder(ContextCompat.getDrawable(getContext(), R.mipmap.profile_icon));
                            Glide.with(Objects.requireNonNull(getContext())).load(img_url).apply(options).into(profile_image);
                             // A one-column grid lays the units out as a plain vertical list.
                             List<UnitItem> datainfo= response.body().getDataUser().getUnit();
                             adapter = new AdapterProfile(getContext(),datainfo);
                             Log.e("PROFIL STATUS",dataUser.getUnit().toString());
                             listunit.setAdapter(adapter);
                             listunit.setLayoutManager(new GridLayoutManager(getContext(), 1));

                        }else {
                            alert.showDialogUmum(getActivity(),response.body().getMsg());
                        }

                    }else{
                        // Error bodies are expected as JSON with a boolean status and a string
                        // msg. A body that fails to parse or lacks either key throws, and the
                        // exception is only logged.
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            if (!jsonObject.getBoolean("status")){
                                alert.showDialogUmum(getActivity(),jsonObject.getString("msg"));
                            }
                        }catch (Exception e){
                            Log.d("ERRROR",e.getMessage());
                        }

                    }
                }

                @Override
                public void onFailure(Call<ResponseProfile> call, Throwable t) {
                    // On a network failure, the progress dialog is closed before the no-connection
                    // dialog opens.
                    alert.dissmis_dialog();
                    alert.showDialogNoConnection(getActivity());
                }
            });
        }catch (JSONException e){
            e.printStackTrace();
        }

        // This runs right after the call is queued, so the pull-to-refresh spinner stops at once
        // instead of when the profile arrives.
        swipeRefreshLayout.setRefreshing(false);

    }

    @NonNull
    private RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(
                MultipartBody.FORM, descriptionString);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both upload branches send the session JWT. The push token here comes from
        // GlobalVariable.TOKEN_FIREBASE, not from MyFunction.getToken as in the fetches.
        String bearer_token= sessionManager.getJwt();
        String token_firebase= GlobalVariable.TOKEN_FIREBASE;
        // Other request codes and cancelled results match neither branch and do nothing.
        if (requestCode == REQUEST_IMAGE_CAPTURE  && resultCode == Activity.RESULT_OK) {
            Bitmap imageBitmap = null;
            // The camera wrote into the file created before launch, so that file is found again
            // through mCurrentPhotoPath and decoded through a file URI.
            File file = new File(mCurrentPhotoPath);
            Uri uri = Uri.fromFile(file);
            getPath(uri);
            try {
                // 600 is the pixel limit decodeUri checks each upright side against. The decoded
                // bitmap is also written to an internal JPEG by bitmapToUriConverter, whose URI is
                // only passed to getPath.
                imageBitmap = (decodeUri(this.getContext(), uri, 600));
                Uri uriPhoto = bitmapToUriConverter(imageBitmap);
                getPath(uriPhoto);

            } catch (IOException e) {
                e.printStackTrace();
            }
            // createTempFile compresses imageBitmap, so the upload is only sent when the decode
            // above produced a bitmap, as in the gallery branch.
            if (imageBitmap == null) {
                return;
            }
            // The upload sends a fresh JPEG copy from createTempFile as the part named image,
            // under the file's own name, next to an id field holding the session's getAckc value.
            File photoFileFinal = createTempFile(imageBitmap);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), photoFileFinal);
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("image", photoFileFinal.getName(), requestBody);
            Map<String, RequestBody> map = new HashMap<>();
            map.put("id",createPartFromString(sessionManager.getAckc()));
            Log.d("TAG1111111111111", "onActivityResult: "+body+" map "+map);
            MyRetrofitClient.getInstaceRetrofit("https://service.example/api_srv/index.php/")
                    .getResponseUpload(bearer_token,token_firebase,body,map).enqueue(new Callback<ResponseStatusProses2>() {
                @Override
                public void onResponse(Call<ResponseStatusProses2> call, Response<ResponseStatusProses2> response) {
                    if (response.isSuccessful()) {
                        if (response.body().isStatus()) {

                            // As in getDataProfile, the returned picture name gets a changing
                            // query number so that Glide fetches the new photo.
                            int imge = MyFunction.getUniqNo();
                            String img_url = MyFunction.getNewPath("https://service.example/api_srv/img/profile/"+response.body().getDataPP().trim() + "?image=" + imge, "");
                            RequestOptions options = new RequestOptions();
                            options.fitCenter
                                            ()
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .priority(Priority.HIGH);
                            Glide.with(Objects.requireNonNull(getContext())).load(img_url).apply(options).into(profile_image);
                        }else {
                            alert.showDialogUmum(getActivity(),response.body().getMsg());
                        }
                    }else{

                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            if (!jsonObject.getBoolean("status")){
                                alert.showDialogUmum(getActivity(),jsonObject.getString("msg"));
                            }
                        }catch (Exception e){}
                    }
                }

                @Override
                public void onFailure(Call<ResponseStatusProses2> call, Throwable t) {
                    // No dialog is shown once the fragment is detached, because there is then no
                    // activity to show it in.
                    if (getActivity() != null) {
                        ViewDialogCustom alert = new ViewDialogCustom();
                        alert.showDialogNoConnection(getActivity());
                    }
                }
            });
        }else if (requestCode == REQUEST_IMAGE_GALLERY && resultCode == Activity.RESULT_OK) {

            // Only a successful result reaches here, so the intent's data is the picked image's
            // content URI.
            Uri selectedImage = data.getData();
            // The picked image's file path replaces mCurrentPhotoPath, so decodeUri reads the
            // EXIF orientation from this image and not from an earlier camera file.
            mCurrentPhotoPath = getPath(selectedImage);
            Bitmap imageBitmap = null;
            try {
                // The pixels are decoded straight from the content URI. Only the orientation
                // lookup uses the file path.
                imageBitmap = (decodeUri(this.getContext(), selectedImage, 600));
                Uri uriPhoto = bitmapToUriConverter(imageBitmap);
                getPath(uriPhoto);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The id field is built before the bitmap check, but the request is sent only when
            // decoding produced a bitmap.
            Map<String, RequestBody> map = new HashMap<>();
            map.put("id",createPartFromString(sessionManager.getAckc()));
            if (imageBitmap != null) {
                File photoFileFinal = createTempFile(imageBitmap);
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), photoFileFinal);
                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("image", photoFileFinal.getName(), requestBody);
                Log.d("TAG", "onActivityResult: "+body);

                MyRetrofitClient.getInstaceRetrofit("https://service.example/api_srv/index.php/")
                        .getResponseUpload(bearer_token,token_firebase,body,map).enqueue(new Callback<ResponseStatusProses2>() {
                    @Override
                    public void onResponse(Call<ResponseStatusProses2> call, Response<ResponseStatusProses2> response) {
                        // The answer is handled exactly as in the camera branch.
                        if (response.isSuccessful()) {
                            if (response.body().isStatus()) {

                                int imge = MyFunction.getUniqNo();
                                String img_url = MyFunction.getNewPath("https://service.example/api_srv/img/profile/"+response.body().getDataPP().trim() + "?image=" + imge, "");
                                RequestOptions options = new RequestOptions();
                                options.fitCenter
                                                ()
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                        .priority(Priority.HIGH);
                                Glide.with(Objects.requireNonNull(getContext())).load(img_url).apply(options).into(profile_image);
                            }else {
                                alert.showDialogUmum(getActivity(),response.body().getMsg());
                            }
                        }else{

                            try {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                if (!jsonObject.getBoolean("status")){
                                    alert.showDialogUmum(getActivity(),jsonObject.getString("msg"));
                                }
                            }catch (Exception e){}
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseStatusProses2> call, Throwable t) {
                        if (getActivity() != null) {
                            ViewDialogCustom alert = new ViewDialogCustom();
                            alert.showDialogNoConnection(getActivity());
                        }
                    }
                });
            }
        }
    }
    /**
     * Resolves a file path through the deprecated DATA column of the first row. When the resolver
     * returns no cursor, the URI's own path is used. The first row is read on the assumption that
     * it exists. No URI (bitmapToUriConverter failed) gives no path.
     */
    @SuppressWarnings("deprecation")
    private String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = Objects.requireNonNull(getContext()).getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        }
    }
    /**
     * Decodes the image at uri, sampled down when needed, then rotated upright. A
     * FileNotFoundException from opening either stream goes to the caller.
     */
    public Bitmap decodeUri(Context context, Uri uri, final int requiredWidth) throws FileNotFoundException {

        InputStream inputStream = context.getContentResolver().openInputStream(uri);

        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        // This bounds-only pass fills outWidth and outHeight without allocating pixels. It uses up
        // the stream, which is why a second stream is opened for the real decode.
        BitmapFactory.decodeStream(inputStream, null, onlyBoundsOptions);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int rotatedWidth, rotatedHeight;

        // The orientation comes from the file at mCurrentPhotoPath, not from uri, so that field
        // must point at the same image.
        int orientation = getCameraPhotoOrientation(this.getContext(), uri, mCurrentPhotoPath);

        // For 90 or 270 degrees the stored sides are swapped, so the limit is checked against the
        // image as it will finally appear.
        if (orientation == 90 || orientation == 270) {
            Log.d("ImageUtil", "Will be rotated");
            rotatedWidth = onlyBoundsOptions.outHeight;
            rotatedHeight = onlyBoundsOptions.outWidth;
        } else {
            rotatedWidth = onlyBoundsOptions.outWidth;
            rotatedHeight = onlyBoundsOptions.outHeight;
        }

        Bitmap srcBitmap;
        inputStream = context.getContentResolver().openInputStream(uri);
        Log.d("ImageUtil", String.format("rotatedWidth=%s, rotatedHeight=%s, maxWidth=%s", rotatedWidth, rotatedHeight, requiredWidth));
        // Sampling starts when either upright side exceeds the limit. For example, a 4000x3000
        // photo tagged 90 becomes 3000x4000, and with a limit of 600 the ratios are 5.0 and about
        // 6.67, so the larger one decides.
        if (rotatedWidth > requiredWidth || rotatedHeight > requiredWidth) {
            float widthRatio = ((float) rotatedWidth) / ((float) requiredWidth);
            float heightRatio = ((float) rotatedHeight) / ((float) requiredWidth);
            float maxRatio = Math.max(widthRatio, heightRatio);
            Log.d("ImageUtil", String.format("Shrinking. maxRatio=%s", maxRatio));

            // Create the bitmap from file
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The cast truncates, so 6.67 becomes 6. A ratio below 2, such as 1.2, gives 1, which
            // means no sampling.
            options.inSampleSize = (int) maxRatio;
            srcBitmap = BitmapFactory.decodeStream(inputStream, null, options);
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
        // Any positive angle (90, 180 or 270) rotates the pixels with filtering on, and the
        // rotated copy replaces srcBitmap.
        if (orientation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);

            srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),
                    srcBitmap.getHeight(), matrix, true);
        }
        return srcBitmap;
    }
    /**
     * Maps the EXIF orientation tag of the file at imagePath to clockwise degrees: 90, 180 or 270,
     * and 0 for normal, mirrored or missing values. Any exception, such as a null path or an
     * unreadable file, is caught and yields 0, so the image is then used as decoded.
     */
    public int getCameraPhotoOrientation(Context context, Uri imageUri, String imagePath) {
        int rotate = 0;
        try {
            // Before the EXIF read, observers of the URI that PhotoProvider gives for the cache
            // file "cropped" are notified. A failure here also skips the EXIF read and returns 0.
            Uri uri = PhotoProvider.getPhotoUri(new File(Objects.requireNonNull(getActivity()).getCacheDir(), "cropped"));
            Objects.requireNonNull(getContext()).getContentResolver().notifyChange(uri, null);
            File imageFile = new File(imagePath);

            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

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
     * Writes the bitmap as a quality-100 JPEG named "image" plus a random int into the app's
     * private files directory, and returns a file URI to it. It returns null when anything fails,
     * including a null bitmap.
     */
    public Uri bitmapToUriConverter(Bitmap photo) {
        Uri uri = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = calculateInSampleSize(options, photo.getWidth(), photo.getHeight());
            options.inJustDecodeBounds = false;
            photo = Bitmap.createScaledBitmap(photo, photo.getWidth(), photo.getHeight(), true);

            File finalFile = new File(Objects.requireNonNull(getActivity()).getFilesDir(), "image" + new Random().nextInt() + ".jpeg");

            // openFileOutput with the bare name writes into the same directory that getFilesDir
            // returns, so finalFile's absolute path names the file actually written.
            FileOutputStream out = this.getActivity().openFileOutput(finalFile.getName(), Context.MODE_PRIVATE);

            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            String path = finalFile.getAbsolutePath();

            uri = Uri.fromFile(new File(path));

        } catch (Exception e) {
            Log.e("Your Error Message", e.getMessage());
        }
        return uri;
    }

    /**
     * Doubles the sample size as long as both halved sides, divided by it, stay at or above the
     * request. For a 4000x3000 bound and a 1000x1000 request, the halves are 2000 and 1500. Both
     * are at least 1000 at size 1, so the size becomes 2; then 1500/2 is 750, below 1000, and 2 is
     * returned. An image no larger than the request gets 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    @NonNull
    private File createTempFile(Bitmap bitmap) {
        File file = new File(Objects.requireNonNull(getContext()).getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() +"_image"+".jpeg");
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bitmapdata = bos.toByteArray();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
    /**
     * Requests the access card details with id_prefix fixed to "EF" and shows them in a horizontal
     * list laid out by CenterZoomLayoutManager.
     */
    private void getAccessCard(){
        Log.d("TESMNUX", "getFacilityd: TES");
        RestApi mService = MyRetrofitClient.getInstaceRetrofit("https://service.example/api_srv/index.php/");
        JSONObject postData = new JSONObject();
        try {
            String token_firebase= MyFunction.getToken();
            String bearer_token= sessionManager.getJwt();

            postData.put("id_prefix", "EF");
            mService.get_access_cardp(postData.toString(),bearer_token,token_firebase).enqueue(new Callback<ResponseDetailAccessCardP>() {
                @Override
                public void onResponse(Call<ResponseDetailAccessCardP> call, Response<ResponseDetailAccessCardP> response) {
                    alert.dissmis_dialog();
                    if (response.isSuccessful()){

                        if (response.body().isStatus()){

                            List<DataAccessCard> dataAcs = response.body().getDetailDataAcs();

                            adapterAccessCard = new AdapterAccessCard(getContext(),dataAcs);
                            listAccessCard.setAdapter(adapterAccessCard);
                            CenterZoomLayoutManager layoutManager = new CenterZoomLayoutManager(getContext(),RecyclerView.HORIZONTAL,false);
                            listAccessCard.setLayoutManager(layoutManager);
                            // The centring step measures the first child, so it runs only when
                            // there is at least one card.
                            if(dataAcs.size()>0){
                                // Posting defers the step until after the next layout pass, when
                                // child 0 exists and has a measured width.
                                listAccessCard.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Center the first card, then snap cards to the center
                                        int cpw = listAccessCard.getWidth();
                                        int w = listAccessCard.getChildAt(0).getWidth();
                                        // With a 1080 px wide list and an 800 px card, the spare
                                        // width is 280, and the list is scrolled by -140, half of
                                        // it toward the start.
                                        int newWidth = cpw-w;
                                        int newWidthScroll = newWidth/2;
                                        listAccessCard.scrollBy(-newWidthScroll, 0);
                                        // The snap helper is attached after the initial scroll,
                                        // and from then on each fling settles with the nearest
                                        // card at the center.
                                        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
                                        linearSnapHelper.attachToRecyclerView(listAccessCard);

                                    }
                                });
                            }


                        }else {
                            alert.showDialogUmum(getActivity(),response.body().getMsg());
                        }

                    }else{
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            if (!jsonObject.getBoolean("status")){
                                alert.showDialogUmum(getActivity(),jsonObject.getString("msg"));
                            }
                        }catch (Exception e){
                            Log.d("ERRROR",e.getMessage());
                        }

                    }
                }

                @Override
                public void onFailure(Call<ResponseDetailAccessCardP> call, Throwable t) {
                    alert.dissmis_dialog();
                    alert.showDialogNoConnection(getActivity());
                }
            });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
