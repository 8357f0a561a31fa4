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
import com.midanix.bandung.icm.helper.GlobalVariable;
import com.midanix.bandung.icm.helper.MyFunction;

/**
 * Shows the document at GlobalVariable.URL (an invoice or a download), which the caller sets just
 * before MainMenuActivity.kePDF, in a WebView.
 */
public class WebViewPdfFragment extends Fragment {

    public static WebViewPdfFragment newInstance(int someInt, String someTitle) {
        WebViewPdfFragment webViewPdfFragment = new WebViewPdfFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("someTitle", someTitle);
        webViewPdfFragment.setArguments(args);
        return webViewPdfFragment;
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
        webView.setWebViewClient(new WebViewClient());
        if (GlobalVariable.URL != null && !GlobalVariable.URL.isEmpty()) {
            webView.loadUrl(MyFunction.getNewPath(GlobalVariable.URL.trim(), ""));
        }
    }
}
