/*
 * Walks from the me tab to the settings, then to About us, whose official accounts come from the
 * stub server's settings. From the settings it goes on to feedback, reached through the help web
 * page. The help page is simulated by running the WebView client's page-start callback and then
 * calling the JavaScript interface the app registered, as a page script would. Feedback is checked
 * for both of its validation toasts and for the record the server stores.
 */
package com.zenratro.fblive.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.WebActivity;
import com.zenratro.fblive.ui.activity.setting.AboutUsActivity;
import com.zenratro.fblive.ui.activity.setting.FeedbackActivity;
import com.zenratro.fblive.ui.activity.setting.SettingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** About us with the official accounts and its pages; feedback from the help page. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndFeedbackTest {

    @Test
    public void aboutShowsTheAccountsAndFeedbackNeedsATypeAndText() throws Exception {
        AppFlow.startServer();
        // The qq value is expected in tv_official_wb and the weixin value in tv_official_wx.
        AppFlow.server.settings.qq = "123456";
        AppFlow.server.settings.weixin = "wx-official";
        MainActivity main = AppFlow.login("qq-carol", "Carol");
        main.findViewById(R.id.tv_main_user).performClick();
        main.findViewById(R.id.tv_user_setting).performClick();
        SettingActivity settings = AppFlow.follow(SettingActivity.class);

        settings.findViewById(R.id.setting_about_fenbei).performClick();
        AboutUsActivity about = AppFlow.follow(AboutUsActivity.class);
        TextView weixin = about.findViewById(R.id.tv_official_wx);
        AppFlow.waitFor("the official accounts", () -> weixin.getText().toString().equals("wx-official"));
        assertEquals("123456", ((TextView) about.findViewById(R.id.tv_official_wb)).getText().toString());
        // Copying puts the WeChat account text on the clipboard as its first item.
        about.findViewById(R.id.tv_copy_wx).performClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wx-official", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        about.findViewById(R.id.tv_user_protocol).performClick();
        assertTrue(AppFlow.follow(WebActivity.class).getIntent().getStringExtra(WebActivity.EXTRA_URL).endsWith("html/yhxy.html"));

        // The settings screen is still alive under the About and web screens, so its feedback row
        // is clicked on it directly.
        settings.findViewById(R.id.setting_user_feedback).performClick();
        WebActivity help = AppFlow.follow(WebActivity.class);
        assertTrue(help.getIntent().getStringExtra(WebActivity.EXTRA_URL).endsWith("html/help.html"));
        // The help page, once the WebView has started it, asks the app for the feedback screen.
        WebView webView = help.findViewById(R.id.webview);
        // The callback is run by hand with the URL the WebView was last asked to load.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
        Object page = shadowOf(webView).getJavascriptInterface("FenBeiLive");
        // invokeApp is looked up on the interface object's own class; setAccessible lets the call
        // go through even if that class is not public.
        Method invokeApp = page.getClass().getMethod("invokeApp", String.class);
        invokeApp.setAccessible(true);
        // A JSON message with type 4 opens the feedback screen.
        invokeApp.invoke(page, "{\"type\":4}");
        FeedbackActivity feedback = AppFlow.follow(FeedbackActivity.class);

        // An empty submit fails first on the missing type. With rb_2 chosen, it then fails on the
        // missing content.
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());
        feedback.findViewById(R.id.rb_2).performClick();
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.et_feedback)).setText("It stutters");
        // The counter shows the text's length over 200: "It stutters" has 11 characters.
        assertEquals("11/200", ((TextView) feedback.findViewById(R.id.tv_input_num)).getText().toString());
        feedback.findViewById(R.id.tv_submit).performClick();
        AppFlow.waitFor("the feedback to be sent", feedback::isFinishing);
        assertEquals("反馈成功，谢谢！", ShadowToast.getTextOfLatestToast());
        // The first stored feedback carries the user's id, type 2 from rb_2, and the text.
        JSONObject sent = AppFlow.server.settings.feedback.get(0);
        assertEquals(UserSession.getUserId(), sent.getInt("uid"));
        assertEquals(2, sent.getInt("type"));
        assertEquals("It stutters", sent.getString("content"));
    }
}
