package com.midanix.bandung.icm.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the RestApi for a base URL. Bodies are ready JSON text, so the scalars converter comes
 * before Gson and sends them raw; Gson reads the answers. Callbacks run on the main thread.
 */
public class MyRetrofitClient {

    private static final OkHttpClient client = new OkHttpClient();

    private static final Executor mainThread = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    public static RestApi getInstaceRetrofit(String url) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl(url))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread)
                .build();
        return retrofit.create(RestApi.class);
    }

    /**
     * The URL with its scheme, host and port taken from the system property icm.server when that
     * is set (e.g. http://127.0.0.1:8686); path and query stay. Otherwise, or for a text that is
     * not an http(s) URL, the text as given.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("icm.server");
        if (url == null || server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(url);
        HttpUrl base = HttpUrl.parse(server);
        if (target == null || base == null) {
            return url;
        }
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }
}
