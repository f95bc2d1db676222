/*
 * Keeps every followed link inside the same WebView by loading it there and returning true, which
 * tells WebView the request is already handled.
 */
package com.synerel.vstv.ui.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoadUrlWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    LoadUrlWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
