package com.midanix.bandung.icm.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.midanix.bandung.icm.MainMenuActivity;
import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.model.dip.unreadhistory.ResponseGetUnread;
import com.midanix.bandung.icm.model.dip.unreadhistory.unit_param;
import com.midanix.bandung.icm.network.MyRetrofitClient;
import com.midanix.bandung.icm.network.RestApi;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the app's screens, with the helpers they share.
 */
public class MyFunction extends AppCompatActivity {
    /**
     * The context of the screen that started last; SessionManager's constructor also sets it.
     */
    public static Context c;

    private static final AtomicInteger uniqNo = new AtomicInteger((int) (System.currentTimeMillis() / 1000));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        MyConstant.LEBAR_LAYAR = metrics.widthPixels;
        MyConstant.TINGGI_LAYAR = metrics.heightPixels;
        try {
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String token) {
                    GlobalVariable.TOKEN_FIREBASE = token;
                }
            });
        } catch (IllegalStateException e) {
            // Firebase is not set up in this build: getToken falls back to the install id.
        }
    }

    /**
     * The device token sent as Device-Token: the Firebase token once known, otherwise an id made
     * once per install and kept in the app's "device" preferences.
     */
    public static String getToken() {
        if (GlobalVariable.TOKEN_FIREBASE != null && !GlobalVariable.TOKEN_FIREBASE.isEmpty()) {
            return GlobalVariable.TOKEN_FIREBASE;
        }
        if (c == null) {
            return "";
        }
        SharedPreferences pref = c.getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = pref.getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            pref.edit().putString("install_id", id).commit();
        }
        return id;
    }

    /**
     * The URL to load a server image or file from: the server's URL with the icm.server setting
     * applied (MyRetrofitClient.serverUrl), and a non-empty token added as the "token" parameter.
     */
    public static String getNewPath(String path, String token) {
        String url = MyRetrofitClient.serverUrl(path);
        if (url == null || token == null || token.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "token=" + token;
    }

    /**
     * A number that differs on every call, to keep an image URL out of caches.
     */
    public static int getUniqNo() {
        return uniqNo.incrementAndGet();
    }

    /**
     * Fills the news/promo detail dialog (layout l_dialog_newsev) with the content text, which may
     * be HTML, and the image, and shows it.
     */
    public static void openDetailInfo(final Dialog dialog, Context context, String isi, String gambar) {
        TextView txtdetail = dialog.findViewById(R.id.txtdetail);
        ImageView imgdetail = dialog.findViewById(R.id.imgdetail);
        View lblclose = dialog.findViewById(R.id.lblclose);

        txtdetail.setText(isi == null ? "" : HtmlCompat.fromHtml(isi, HtmlCompat.FROM_HTML_MODE_LEGACY));
        Glide.with(context).load(getNewPath(gambar, "")).into(imgdetail);
        lblclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks the server how many of the user's requests have an unread status (all units) and shows
     * the history badge when there is at least one, hides it when there is none. Errors leave the
     * badge as it is.
     */
    public static void getUnreadHistory(String jwt) {
        RestApi service = MyRetrofitClient.getInstaceRetrofit("https://service.example/portal/api/");
        String body = new Gson().toJson(new unit_param(""));
        service.getUnreadHisDIP(body, jwt).enqueue(new Callback<ResponseGetUnread>() {
            @Override
            public void onResponse(Call<ResponseGetUnread> call, Response<ResponseGetUnread> response) {
                ResponseGetUnread unread = response.body();
                if (response.isSuccessful() && unread != null && unread.isStatus() && unread.getData() != null
                        && MainMenuActivity.lblnewHis != null) {
                    MainMenuActivity.lblnewHis.setVisibility(unread.getData().getJumlah() > 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseGetUnread> call, Throwable t) {
            }
        });
    }

    public void myIntent(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
