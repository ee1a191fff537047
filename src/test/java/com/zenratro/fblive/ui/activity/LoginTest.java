package com.zenratro.fblive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.umeng.socialize.UMShareAPI;
import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.reminder.LockActivity;
import com.zenratro.fblive.ui.activity.setting.FeedbackActivity;
import com.zenratro.fblive.util.PrefsHelper;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Store;

/** Runs in name order: the sign-in from the start needs the app signed out, as the test before it leaves it. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {

    /** A locked account is refused at sign-in (6357) with the lock screen, which leads to feedback. */
    @Test
    public void lockedAccountGetsTheLockScreen() throws Exception {
        AppFlow.startServer();
        AppFlow.account("qq-locked", "Eve").locked = true;
        AppFlow.start(LoginActivity.class)
                .findViewById(R.id.tv_login_qq).performClick();
        LockActivity lock = AppFlow.follow(LockActivity.class);
        assertEquals(Arrays.asList("账号已被锁定", "意见反馈"), AppFlow.visibleTexts(lock));
        assertFalse(UserSession.isLoggedIn());
        lock.findViewById(R.id.tv_sure).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(AppFlow.app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The agreement pages open, a cancelled sign-in says so, and QQ sign-in saves the session and opens Main. */
    @Test
    public void qqSignInFromTheStartSavesTheSessionConnectsAndOpensMain() throws Exception {
        AppFlow.startServer();
        UMShareAPI.setAccount(null, null, null, null, null);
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
        AppFlow.waitOnline(alice.id);
    }

    /** The visitor dialog, started by its intent, signs in as the login screen does: here with WeChat and Weibo. */
    @Test
    public void visitorDialogSignsInWithWeChatAndWeibo() throws Exception {
        AppFlow.startServer();
        signInOnVisitorDialog("weixin", R.id.tv_wx);
        signInOnVisitorDialog("sina", R.id.tv_wb);

        // Back closes the dialog; it does not send the app to the background as the login screen does.
        VisitorLoginDialogActivity closing = AppFlow.start(VisitorLoginDialogActivity.class);
        closing.onBackPressed();
        assertTrue(closing.isFinishing());
    }

    private static void signInOnVisitorDialog(String type, int button) {
        Store.User user = AppFlow.server.store.newUser(type + " user");
        user.phone = "1390000000" + user.id % 10;
        AppFlow.server.store.logins.put(type + ":" + type + "-1", user.id);
        UMShareAPI.setAccount(type + "-1", "token", user.nickname, "f", "");
        VisitorLoginDialogActivity dialog = AppFlow.start(VisitorLoginDialogActivity.class);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_qq).getVisibility());
        dialog.findViewById(button).performClick();
        AppFlow.follow(MainActivity.class);
        assertTrue(dialog.isFinishing());
        assertEquals(user.id, UserSession.getUserId());
    }

    private static String nextWebPage() {
        Intent intent = shadowOf(AppFlow.app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(WebActivity.EXTRA_URL);
    }
}
