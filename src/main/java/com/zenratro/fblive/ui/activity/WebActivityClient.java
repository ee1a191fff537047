/*
 * Keeps all navigation inside the activity's WebView and reports page progress. Each started page
 * sets activity.pageUrl, which the script bridge checks. Each finished page sets
 * activity.pageFinished, which speeds up ProgressRunnable.
 */
package com.zenratro.fblive.ui.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebActivityClient extends WebViewClient {

    final WebActivity activity;

    WebActivityClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the link here and returning true keeps every link in this view, and each one
        // still passes through onPageStarted.
        activity.webView.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.pageUrl = url;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.pageFinished = true;
    }

}
