package com.midanix.bandung.icm.fragment;

import com.midanix.bandung.icm.helper.GlobalVariable;
import com.midanix.bandung.icm.helper.MyFunction;

/**
 * Shows the document at GlobalVariable.URL (an invoice or a download), which the caller sets just
 * before MainMenuActivity.kePDF, in a WebView.
 */
public class WebViewPdfFragment extends WebViewFragment {

    public static WebViewPdfFragment newInstance(int someInt, String someTitle) {
        WebViewPdfFragment webViewPdfFragment = new WebViewPdfFragment();
        webViewPdfFragment.setArguments(WebViewFragment.newInstance(someInt, MyFunction.getNewPath(GlobalVariable.URL, "")).getArguments());
        return webViewPdfFragment;
    }
}
