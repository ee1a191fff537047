/*
 * Exercises the phone-binding screen in three modes: opened by a QQ login for a new account,
 * opened under must_bind, and opened directly from a signed-in session. Its helpers work together
 * as follows. openBindPhone sets the QQ account that the login click receives and follows it to
 * the binding screen. sendCode types a phone, presses send and reads the code the stub server
 * stored for that phone. dialogText reads a TextView out of a dialog. The visibility of the skip
 * view differs by mode: VISIBLE after a plain new-account login, INVISIBLE under must_bind, and
 * GONE when the screen is started directly.
 */
package com.zenratro.fblive.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.LoginActivity;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.reminder.KickOutActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stubserver.Store;

/** Runs in name order: the first test starts the app signed out, as no test before it leaves it. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BindPhoneTest {

    /** A new QQ account binds a phone with the SMS code (60 s resend countdown) and logs in with it. */
    @Test
    public void bindingWithTheSmsCodeLogsANewAccountIn() throws Exception {
        AppFlow.startServer();
        // The QQ login click will report open id "qq-new" with nickname "Bob". The new server user
        // takes that nickname, as checked at the end.
        UMShareAPI.setAccount("qq-new", "token", "Bob", "m", "");
        AppFlow.launch();
        AppFlow.follow(LoginActivity.class).findViewById(R.id.tv_login_qq).performClick();
        BindPhoneActivity bind = AppFlow.follow(BindPhoneActivity.class);
        TextView skip = bind.findViewById(R.id.tv_forward);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(bind.getString(R.string.skip), skip.getText().toString());

        String code = sendCode(bind, "13812345678");
        // Typed digits are regrouped 3-4-4 with spaces, so 13812345678 shows as "138 1234 5678".
        assertEquals("138 1234 5678", bind.phoneInput.getText().toString());
        assertEquals(bind.getString(R.string.code_send_success), ShadowToast.getTextOfLatestToast());
        // After 2 of the 60 countdown seconds the label holds a count in the fifties, so only the
        // prefix is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(bind.sendButton.getText().toString().startsWith("重发(5"));
        // Idling another 60 seconds runs past the end of the countdown, which restores the plain
        // resend label and re-enables the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重发", bind.sendButton.getText().toString());
        assertTrue(bind.sendButton.isEnabled());

        bind.codeInput.setText(code);
        bind.submitButton.performClick();
        MainActivity main = AppFlow.follow(MainActivity.class);
        // A newly created account reaches MainActivity with show_recommend set to true.
        assertTrue(main.getIntent().getBooleanExtra("show_recommend", false));
        assertTrue(bind.isFinishing());
        Store.User bob = AppFlow.server.store.users.get(UserSession.getUserId());
        assertEquals("Bob", bob.nickname);
        assertEquals("13812345678", bob.phone);
    }

    /** must_bind hides the skip; a wrong code is refused; the phone of another account ends the login with its error. */
    @Test
    public void mustBindHidesTheSkipAndAnotherAccountsPhoneEndsTheLogin() throws Exception {
        AppFlow.startServer();
        // Alice already owns this number, so binding it to the new QQ account conflicts.
        AppFlow.server.store.newUser("Alice").phone = "13800000000";
        AppFlow.server.store.mustBindPhone = true;
        BindPhoneActivity bind = openBindPhone("qq-new");
        assertEquals(View.INVISIBLE, bind.findViewById(R.id.tv_forward).getVisibility());

        String code = sendCode(bind, "13800000000");
        // Picks whichever of two fixed codes differs from the real one, so the submission is
        // always wrong.
        bind.codeInput.setText(code.equals("000000") ? "111111" : "000000");
        bind.submitButton.performClick();
        AppFlow.waitFor("the wrong code toast", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        bind.codeInput.setText(code);
        bind.submitButton.performClick();
        AppFlow.waitFor("the login error", () -> bind.errorDialog != null && bind.errorDialog.isShowing());
        assertEquals("登录失败", dialogText(bind.errorDialog, R.id.tv_dialog_title));
        assertEquals("该手机号已绑定其他账号", dialogText(bind.errorDialog, R.id.tv_dialog_message));
        bind.errorDialog.findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(bind.isFinishing());
        // Only Alice is left in the store: the failed login created no account.
        assertEquals(1, AppFlow.server.store.users.size());
    }

    /** Skipping logs in without a phone; it is bound later on the screen the account page opens. */
    @Test
    public void skippingLogsInWithoutAPhoneThatIsBoundLater() throws Exception {
        AppFlow.startServer();
        BindPhoneActivity bind = openBindPhone("qq-skip");
        bind.findViewById(R.id.tv_forward).performClick();
        // Skipping first asks for confirmation in a dialog titled with system_tip.
        assertEquals(bind.getString(R.string.system_tip), dialogText(bind.skipDialog, R.id.tv_dialog_title));
        bind.skipDialog.findViewById(R.id.tv_dialog_confirm).performClick();
        AppFlow.follow(MainActivity.class);
        Store.User user = AppFlow.server.store.users.get(UserSession.getUserId());
        // The skipped account is stored with an empty phone string, not with a number.
        assertEquals("", user.phone);

        BindPhoneActivity later = AppFlow.start(BindPhoneActivity.class);
        // Opened directly rather than from a login, the screen has no skip view at all (GONE).
        assertEquals(View.GONE, later.findViewById(R.id.tv_forward).getVisibility());
        later.codeInput.setText(sendCode(later, "13912345678"));
        later.submitButton.performClick();
        AppFlow.waitFor("the binding", later::isFinishing);
        assertEquals(later.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
        // The caller receives RESULT_OK once the binding succeeds.
        assertEquals(Activity.RESULT_OK, shadowOf(later).getResultCode());
        // user is the live Store.User fetched earlier, so the server's write shows here without
        // fetching again.
        assertEquals("13912345678", user.phone);
    }

    /** A key the server no longer knows (6358) logs out with "login invalid", whose one button goes back home. */
    @Test
    public void staleKeyLogsOutAsLoginInvalid() throws Exception {
        AppFlow.startServer();
        // Registers an existing account, so the QQ login below goes straight to MainActivity
        // without a binding step.
        AppFlow.account("qq-1", "Alice");
        AppFlow.start(LoginActivity.class)
                .findViewById(R.id.tv_login_qq).performClick();
        AppFlow.follow(MainActivity.class);
        // Removing the signed-in user makes the session key unknown to the server on the next
        // request.
        AppFlow.server.store.users.remove(UserSession.getUserId());

        BindPhoneActivity bind = AppFlow.start(BindPhoneActivity.class);
        bind.codeInput.setText(sendCode(bind, "13912345678"));
        bind.submitButton.performClick();
        KickOutActivity invalid = AppFlow.follow(KickOutActivity.class);
        assertEquals(Arrays.asList("登录失效", "你的账号已在其他设备登录，请重新登录", "重新登录"), AppFlow.visibleTexts(invalid));
        assertFalse(UserSession.isLoggedIn());
        // Logging out also clears the code input on the binding screen.
        assertEquals("", bind.codeInput.getText().toString());
        // The one button here is the tv_quit view, even though its text is the sign-in-again
        // label. Pressing it leads to MainActivity.
        invalid.findViewById(R.id.tv_quit).performClick();
        AppFlow.follow(MainActivity.class);
    }

    /** Signs in with QQ as a new account from the login screen, which opens the binding in login mode. */
    private static BindPhoneActivity openBindPhone(String openId) {
        UMShareAPI.setAccount(openId, "token", "Bob", "m", "");
        AppFlow.start(LoginActivity.class)
                .findViewById(R.id.tv_login_qq).performClick();
        return AppFlow.follow(BindPhoneActivity.class);
    }

    /** Types the phone, asks for the code and returns the code the server sent. */
    private static String sendCode(BindPhoneActivity bind, String phone) {
        bind.phoneInput.setText(phone);
        bind.sendButton.performClick();
        // The send button is disabled once the code request goes through. Waiting for that
        // guarantees the server has stored the code before it is read.
        AppFlow.waitFor("the code", () -> !bind.sendButton.isEnabled());
        return AppFlow.server.store.smsCodes.get(phone);
    }

    private static String dialogText(Dialog dialog, int id) {
        // Assumes the view with this id inside the dialog is a TextView; anything else throws
        // ClassCastException.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
