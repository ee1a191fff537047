package com.zenratro.fblive.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.LoginActivity;
import com.zenratro.fblive.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    /** A3: a new QQ account binds a phone with the SMS code (60 s resend countdown) and logs in with it. */
    @Test
    public void newAccountBindsItsPhoneWithTheSmsCodeAndLogsIn() throws Exception {
        AppFlow.startServer();
        UMShareAPI.setAccount("qq-new", "token", "Bob", "m", "");
        AppFlow.launch();
        AppFlow.follow(LoginActivity.class).findViewById(R.id.tv_login_qq).performClick();
        BindPhoneActivity bind = AppFlow.follow(BindPhoneActivity.class);
        TextView skip = bind.findViewById(R.id.tv_forward);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(bind.getString(R.string.skip), skip.getText().toString());

        bind.phoneInput.setText("13812345678");
        assertEquals("138 1234 5678", bind.phoneInput.getText().toString());
        bind.sendButton.performClick();
        AppFlow.waitFor("the code", () -> AppFlow.server.store.smsCodes.containsKey("13812345678"));
        AppFlow.waitFor("the countdown", () -> !bind.sendButton.isEnabled());
        assertEquals(bind.getString(R.string.code_send_success), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(bind.sendButton.getText().toString().startsWith("重发(5"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重发", bind.sendButton.getText().toString());
        assertTrue(bind.sendButton.isEnabled());

        bind.codeInput.setText(AppFlow.server.store.smsCodes.get("13812345678"));
        bind.submitButton.performClick();
        MainActivity main = AppFlow.follow(MainActivity.class);
        assertTrue(main.getIntent().getBooleanExtra("show_recommend", false));
        assertTrue(bind.isFinishing());
        Store.User bob = AppFlow.server.store.users.get(UserSession.getUserId());
        assertEquals("Bob", bob.nickname);
        assertEquals("13812345678", bob.phone);
    }
}
