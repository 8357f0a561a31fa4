/*
 * Loads a web page into a WebView. newInstance stores the address under the url key, and under
 * someInt an int that this class does not read. onViewCreated reads the address back, turns on
 * JavaScript, and keeps navigation inside the view.
 */
package com.midanix.bandung.icm.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.midanix.bandung.icm.R;

/**
 * Shows a web page, given as the url argument, inside the app.
 */
public class WebViewFragment extends Fragment {

    /**
     * Arguments are kept when the system re-creates the fragment, so the address travels in the
     * Bundle rather than in a field.
     */
    public static WebViewFragment newInstance(int someInt, String url) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("url", url);
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // requireArguments throws if the fragment was built without arguments, such as without
        // newInstance.
        webView.loadUrl(requireArguments().getString("url"));
    }
}
