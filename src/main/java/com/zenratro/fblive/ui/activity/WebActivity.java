/*
 * Shows a web page in a WebView with a simulated progress bar and a JavaScript bridge named
 * "FenBeiLive". WebActivityClient keeps every navigation inside the view and records pageUrl and
 * pageFinished, which ProgressRunnable and the bridge read. WebActivityChromeClient copies page
 * titles into the title bar. Bridge calls arrive in invokeApp on a WebView background thread and
 * pass through dispatchAction. Share requests are handed to the activity's handler, so handleShare
 * runs on the main thread, and the ShareManager created there also receives onActivityResult.
 */
package com.zenratro.fblive.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.share.ShareContent;
import com.zenratro.fblive.common.share.ShareManager;
import com.zenratro.fblive.config.AppInfo;
import com.zenratro.fblive.config.ShareConstants;
import com.zenratro.fblive.network.ApiUrl;
import com.zenratro.fblive.network.JsonBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.setting.FeedbackActivity;
import com.zenratro.fblive.ui.room.manage.SharePopupWindow;
import com.zenratro.fblive.ui.view.TitleBarView;
import com.zenratro.fblive.util.ActivityLauncher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseActivity {

    /**
     * Package-private, like the progress fields below, so ProgressRunnable and the WebView clients
     * in this package can read and change them.
     */
    WebView webView;
    TitleBarView titleBar;
    ProgressBar progressBar;

    /**
     * Milliseconds between progress ticks; startProgress sets it to 10 before the first tick,
     * overriding this 100.
     */
    int progressDelay = 100;
    /**
     * Counts ticks since the step was last halved and is reset every 240.
     */
    int ticks = 0;
    /**
     * Progress added per tick while the page is still loading.
     */
    float progressStep = 2f;
    float progress = 0f;
    /**
     * Set by WebActivityClient.onPageFinished and cleared only by startProgress.
     */
    boolean pageFinished = false;
    // The page the WebView last started; the script bridge answers only the API's own pages.
    volatile String pageUrl;
    /**
     * A single instance that ProgressRunnable.run reposts on the progress bar each tick.
     */
    Runnable progressRunner = new ProgressRunnable(this);

    public static String EXTRA_TYPE = "type";
    public static String EXTRA_URL = "url";
    private int pageType;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("WebActivity");
        // Created before the WebView is set up, so bridge calls from the first page already find a
        // handler to post to.
        handler = new ActivityHandler(this);
        setContentView(R.layout.activity_web);

        Intent intent = getIntent();
        if (intent != null) {
            pageType = intent.getIntExtra(EXTRA_TYPE, 0);
            url = intent.getStringExtra(EXTRA_URL);
        }

        setupWebView();
    }

    private void setupWebView() {

        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_web);

        WebSettings settings = webView.getSettings();

        String userAgent = settings.getUserAgentString();
        // Appends " fenbei/" and the version name to the default user agent, letting served pages
        // detect the app and its version.
        userAgent += " fenbei/" + AppInfo.versionName;
        settings.setUserAgentString(userAgent);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new WebActivityClient(this));
        webView.setWebChromeClient(new WebActivityChromeClient(this));
        webView.loadUrl(url);
        startProgress();
        // Exposed to page scripts as FenBeiLive; invokeApp takes a JSON string with "type" and
        // "data" keys.
        webView.addJavascriptInterface(new WebJsInterface((this)),"FenBeiLive");
    }

    private void startProgress() {
        pageFinished = false;
        progressDelay = 10;
        ticks = 0;
        progress = 0f;
        progressStep = 2f;
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress((int) progress);
        progressBar.postDelayed(progressRunner, progressDelay);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history first and closes the activity only when there is none
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached, blanked and destroyed before super.onDestroy clears the
        // handler; clearCache(false) drops only the in-memory cache, not disk files.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.loadUrl("about:blank");
            webView.clearCache(false);
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shareManager exists only after a share request has reached handleShare, so results
        // before that are not forwarded.
        if (shareManager != null) {
            shareManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    static class WebJsInterface {

        /**
         * Weak, so once the activity is collected, invokeApp returns null.
         */
        WeakReference<WebActivity> activityRef;

        public WebJsInterface(WebActivity activity) {
            activityRef = new WeakReference<WebActivity>(activity);
        }

        @JavascriptInterface
        public String invokeApp(String param) {
            // Stays null for invalid JSON, a collected activity, a page outside the API prefix,
            // and every action other than 1 with a logged-in user.
            String ret = null;
            try {
                JSONObject json = new JSONObject(param);
                WebActivity activity = activityRef.get();
                if (activity != null && activity.pageUrl != null && activity.pageUrl.startsWith(ApiUrl.toAbsoluteUrl(""))) {
                    // "type" defaults to 0 when missing, which lands in the default case; "data"
                    // can be any JSON value, including a JSONObject.
                    ret = activity.dispatchAction(json.optInt("type"), json.opt("data"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ret;
        }

    }

    /**
     * Runs on the bridge thread, and only action 1 returns a value: a JSON string of the current
     * user's profile, or null when nobody is logged in. Actions 2 and 5 expect a numeric string
     * user id, 3 does nothing, 4 opens feedback and 6 copies text to the clipboard. Action 7 and
     * any unlisted number are posted to the handler.
     */
    private String dispatchAction(int action, Object data) {
        switch (action) {
            case 1: {
                //check user login status
                String ret = null;
                if (UserSession.isLoggedIn()) {
                    JsonBuilder builder = new JsonBuilder();
                    builder.put("id",UserSession.currentUser.getId());
                    builder.put("headimg",UserSession.currentUser.getHeadimg());
                    builder.put("nickname",UserSession.currentUser.getNickname());
                    builder.put("gender",UserSession.currentUser.getSex());
                    builder.put("identity", UserSession.currentUser.getIdentity());
                    builder.put("signature", UserSession.currentUser.getSignature());
                    ret = builder.getJson().toString();
                }
                return ret;
            }
            case 2: {
                //open user home
                if (data instanceof String) {
                    try {
                        // A non-numeric string makes parseInt throw, which is caught, so nothing
                        // opens.
                        ActivityLauncher.openUserHome(this, Integer.parseInt(((String) data)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 3: {
                break;
            }
            case 4: {
                //open feedback
                ActivityLauncher.startActivity(this, FeedbackActivity.class);
                break;
            }
            case 5: {
                if (data instanceof String) {
                    try {
                        // Same parsing rule as action 2, with the parsed id passed to
                        // UserSession.friendAction.
                        UserSession.friendAction(Integer.parseInt((String) data), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 6: {
                //assign text to clip board
                if (data instanceof String) {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("text", ((String) data)));
                    showToast("复制成功");
                }
                break;
            }
            // No break: action 7 falls into default, so the share request is posted to the
            // main-thread handler.
            case 7: {
                //share
            }
            default: {
                if (handler != null) {
                    // arg1 and arg2 both carry the action, and a null handler after onDestroy
                    // drops the request; handleMessage acts only on arg1 7.
                    handler.obtainMessage(MESSAGE_INVOKE, action, action, data).sendToTarget();
                }
            }
        }
        return null;
    }

    /**
     * Both are created together on the first handleShare call and then reused.
     */
    private ShareManager shareManager;
    private SharePopupWindow sharePopup;

    /**
     * Receives the bridge's "data" object, whose "type" selects the operation: 1 shows the share
     * popup at the bottom of the page, 2 limits the offered platforms and 3 sets one platform's
     * content. Any other type only creates the popup.
     */
    private void handleShare(JSONObject json) {
        if (json != null) {
            if (sharePopup == null) {
                shareManager = new ShareManager(this);
                sharePopup = new SharePopupWindow(this, shareManager);
            }
            int type = json.optInt("type");
            if (type == 1) {
                sharePopup.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
            } else if (type == 2) {
                JSONArray array = json.optJSONArray("data");
                if (array != null && array.length() > 0) {
                    List<ShareManager.SharePlatform> platformList = new ArrayList<ShareManager.SharePlatform>();
                    for (int i = 0; i < array.length(); ++i) {
                        // Platform names that map to UNKNOWN are skipped rather than added.
                        ShareManager.SharePlatform platform = ShareConstants.SharePlatform.toPlatform(array.optString(i));
                        if (platform != ShareManager.SharePlatform.UNKNOWN) {
                            platformList.add(platform);
                        }
                        sharePopup.setPlatforms(platformList);
                    }
                }
            } else if (type == 3) {
                JSONObject object = json.optJSONObject("data");
                // The platform name comes from "stype", while the content comes from the "data"
                // object's title, desc, link and image keys.
                ShareManager.SharePlatform platform = ShareConstants.SharePlatform.toPlatform(json.optString("stype"));
                if (platform != ShareManager.SharePlatform.UNKNOWN && object != null) {
                    ShareContent content = new ShareContent();
                    content.title = object.optString("title");
                    content.text = object.optString("desc");
                    content.targetUrl = object.optString("link");
                    content.image = object.optString("image");
                    sharePopup.setPlatformContent(platform, content);
                }
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_INVOKE: {
                switch (msg.arg1) {
                    case 7: {
                        // Only a JSONObject payload is handled; a string or array sent as data for
                        // action 7 is ignored.
                        if (msg.obj instanceof JSONObject) {
                            handleShare(((JSONObject) msg.obj));
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Message what code for bridge requests that dispatchAction posts to the handler.
     */
    static final int MESSAGE_INVOKE = 300;
}
