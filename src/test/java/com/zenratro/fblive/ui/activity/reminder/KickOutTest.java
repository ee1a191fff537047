/*
 * Drives the app against a stub server through three ways of being signed out: a kick-out pushed
 * over the socket, an auto-login the server refuses, and the need-login prompt. The first two
 * tests follow the same order of calls: startServer, login, then waitOnline before any push,
 * because the push is addressed to a uid whose socket must already be connected. After each click,
 * AppFlow.follow picks up the activity that was started next. The tests then check UserSession and
 * the login_id kept in the user prefs.
 */
package com.zenratro.fblive.ui.activity.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.LoginActivity;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.util.PrefsHelper;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KickOutTest {

    /** A login elsewhere kicks the app out over the socket; "sign in again" logs back in, "quit" logs out. */
    @Test
    public void socketKickOutOffersToSignInAgainOrQuit() throws Exception {
        AppFlow.startServer();
        MainActivity main = AppFlow.login("qq-1", "Alice");
        int uid = UserSession.getUserId();
        // Blocks until the server counts this uid as connected, so the kick-out pushed below has a
        // socket to arrive on.
        AppFlow.waitOnline(uid);

        AppFlow.server.socket.push(uid, "UserCmd_KickOut", new JSONObject());
        KickOutActivity kicked = AppFlow.follow(KickOutActivity.class);
        assertEquals(Arrays.asList("下线通知", "您的帐号已在其他设备登录", "退出", "重新登录"), AppFlow.visibleTexts(kicked));
        // The session is already cleared when the kick-out screen appears, before either button is
        // pressed.
        assertFalse(UserSession.isLoggedIn());
        // The socket closes asynchronously, so this polls the server's connected uids instead of
        // asserting once.
        AppFlow.waitFor("the socket to close", () -> !AppFlow.server.socket.connectedUids().contains(uid));

        kicked.findViewById(R.id.tv_sure).performClick();
        assertTrue(kicked.isFinishing());
        // Signing in again runs in the background. The test waits for the server login and then
        // for the socket, so the second push reaches a live connection.
        AppFlow.waitFor("the login again", UserSession::isLoggedInToServer);
        AppFlow.waitOnline(uid);

        AppFlow.server.socket.push(uid, "UserCmd_KickOut", new JSONObject());
        AppFlow.follow(KickOutActivity.class).findViewById(R.id.tv_quit).performClick();
        // After "quit" no session remains, so relaunching main ends on LoginActivity.
        AppFlow.relaunch(main);
        AppFlow.follow(LoginActivity.class);
        assertFalse(UserSession.isLoggedIn());
        // Reading 0 with a default of 0 shows the stored login id was removed or zeroed.
        assertEquals(0, PrefsHelper.openUser(AppFlow.app()).getInt("login_id", 0));
    }

    /** An auto-login that the server refuses (6301) logs out. */
    @Test
    public void refusedAutoLoginLogsOut() throws Exception {
        AppFlow.startServer();
        MainActivity main = AppFlow.login("qq-2", "Bob");
        int uid = UserSession.getUserId();
        AppFlow.waitOnline(uid);
        AppFlow.server.socket.push(uid, "UserCmd_KickOut", new JSONObject());
        KickOutActivity kicked = AppFlow.follow(KickOutActivity.class);
        // With the user gone from the store, the automatic re-login triggered by the click is
        // refused.
        AppFlow.server.store.users.remove(uid);
        kicked.findViewById(R.id.tv_sure).performClick();
        AppFlow.relaunch(main);
        AppFlow.follow(LoginActivity.class);
        assertFalse(UserSession.isLoggedIn());
        assertEquals(0, PrefsHelper.openUser(AppFlow.app()).getInt("login_id", 0));
    }

    /** The need-login prompt offers only "sure", which opens the login screen. */
    @Test
    public void needLoginPromptOpensTheLoginScreen() {
        NeedLoginActivity prompt = AppFlow.start(NeedLoginActivity.class);
        assertEquals(Arrays.asList("请先登录", "确定"), AppFlow.visibleTexts(prompt));
        prompt.findViewById(R.id.tv_positive).performClick();
        AppFlow.follow(LoginActivity.class);
    }
}
