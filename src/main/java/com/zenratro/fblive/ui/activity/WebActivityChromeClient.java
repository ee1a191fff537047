/*
 * Copies each title the WebView reports for the loaded page into the activity's title bar,
 * replacing the previous one.
 */
package com.zenratro.fblive.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebActivityChromeClient extends WebChromeClient {

    final WebActivity activity;

    WebActivityChromeClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.titleBar.getTitleTextView().setText(title);
    }
}
