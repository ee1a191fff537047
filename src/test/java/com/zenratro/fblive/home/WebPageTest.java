/*
 * Opens the help page through settings and feedback, then calls the page's FenBeiLive bridge by
 * reflection, the way page script calls invokeApp. Each action type is checked: 1 returns the user
 * as JSON, 2 opens a user's home, 4 the feedback screen, 5 follows, 6 copies text, and 7 shares.
 * The page start is reported to the WebViewClient by hand, because Robolectric's WebView only
 * records loads. After a link to another host, the bridge answers null.
 */
package com.zenratro.fblive.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.WebActivity;
import com.zenratro.fblive.ui.activity.setting.FeedbackActivity;
import com.zenratro.fblive.ui.activity.setting.SettingActivity;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;
import com.zenratro.fblive.ui.room.manage.SharePopupWindow;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import stubserver.Store;

/** The in-app web page and what its script asks of the app through the FenBeiLive bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void helpPageLoadsFromTheServerAndItsBridgeActionsReachTheApp() throws Exception {
        AppFlow.startServer();
        Store.User bob = AppFlow.server.store.newUser("Bob");
        MainActivity main = AppFlow.login("qq-web", "Alice");
        Store.User alice = AppFlow.server.store.users.get(AppFlow.server.store.logins.get("qq:qq-web"));
        main.findViewById(R.id.tv_user_setting).performClick();
        AppFlow.follow(SettingActivity.class).findViewById(R.id.setting_user_feedback).performClick();
        WebActivity web = AppFlow.follow(WebActivity.class);
        WebView webView = web.findViewById(R.id.webview);
        // The help page's host is the server's; the last check shows that a page from a different
        // host gets nothing from the bridge.
        assertEquals(AppFlow.server.baseUrl() + "/html/help.html", shadowOf(webView).getLastLoadedUrl());
        // The WebView tells its client of each page it starts.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Reporting this start is what lets the bridge answer for the page; the same call for
        // another host at the end turns its answers to null.
        client.onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);

        // Called as the page's script calls FenBeiLive.invokeApp(json).
        Object bridge = shadowOf(webView).getJavascriptInterface("FenBeiLive");
        // getMethod finds public methods only, so invokeApp is public even though the class
        // holding it cannot be reached from this package.
        Method invoke = bridge.getClass().getMethod("invokeApp", String.class);
        invoke.setAccessible(true); // the WebView reaches the package-private bridge class so too
        // Type 1 returns the logged-in user as a JSON string.
        JSONObject user = new JSONObject((String) invoke.invoke(bridge, "{\"type\":1}"));
        assertEquals(alice.id, user.getInt("id"));
        assertEquals("Alice", user.getString("nickname"));

        // data carries the user id as a string.
        invoke.invoke(bridge, "{\"type\":2,\"data\":\"" + bob.id + "\"}");
        assertEquals(bob.id, AppFlow.started(UserHomeActivity.class).getIntExtra(UserHomeActivity.userIdExtra, 0));
        invoke.invoke(bridge, "{\"type\":4}");
        AppFlow.started(FeedbackActivity.class);

        // Follow returns null at once, and the server records the follow asynchronously, hence the
        // wait.
        assertNull(invoke.invoke(bridge, "{\"type\":5,\"data\":\"" + bob.id + "\"}"));
        AppFlow.waitFor("the follow", () -> alice.follows.contains(bob.id));

        // The text under data goes to the clipboard unchanged, and a toast confirms it.
        invoke.invoke(bridge, "{\"type\":6,\"data\":\"邀请码 42\"}");
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // Share type 1 opens the share popup, once the main thread takes the message.
        invoke.invoke(bridge, "{\"type\":7,\"data\":{\"type\":1}}");
        AppFlow.waitFor("the share popup", () -> shadowOf(AppFlow.app()).getLatestPopupWindow() instanceof SharePopupWindow);
        PopupWindow share = shadowOf(AppFlow.app()).getLatestPopupWindow();
        assertTrue(share.isShowing());

        // A link to another site: the bridge gives its page nothing.
        client.shouldOverrideUrlLoading(webView, "http://other.example/page.html");
        // The override check and this start are what the WebView would report for a link to
        // another host, in that order.
        client.onPageStarted(webView, "http://other.example/page.html", null);
        assertNull(invoke.invoke(bridge, "{\"type\":1}"));
    }
}
