package com.zenratro.fblive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.umeng.socialize.UMShareAPI;
import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** A2: the agreement pages open, a cancelled sign-in says so, and QQ sign-in saves the session and opens Main. */
    @Test
    public void qqSignInFromTheStartSavesTheSessionConnectsAndOpensMain() throws Exception {
        AppFlow.startServer();
        AppFlow.launch();
        LoginActivity login = AppFlow.follow(LoginActivity.class);
        login.findViewById(R.id.tv_service_protocol).performClick();
        assertTrue(nextWebPage().endsWith("html/yhxy.html"));
        login.findViewById(R.id.tv_privacy_policy).performClick();
        assertTrue(nextWebPage().endsWith("html/yszc.html"));

        login.findViewById(R.id.tv_login_qq).performClick();
        String cancelled = login.getString(R.string.authorize_cancel);
        AppFlow.waitFor("the cancel toast", () -> cancelled.equals(ShadowToast.getTextOfLatestToast()));

        Store.User alice = AppFlow.account("qq-1", "Alice");
        login.findViewById(R.id.tv_login_qq).performClick();
        AppFlow.follow(MainActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(UserSession.isLoggedInToServer());
        assertEquals(alice.id, PrefsHelper.openUser(login).getInt("login_id", 0));
        assertEquals(alice.key, PrefsHelper.openUser(login).getString("login_key", ""));
        AppFlow.waitFor("the socket login", () -> AppFlow.server.socket.connectedUids().contains(alice.id));
    }

    private static String nextWebPage() {
        Intent intent = shadowOf(AppFlow.app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(WebActivity.EXTRA_URL);
    }
}
