/*
 * Drives the account security screen from a signed-in user's settings, with UMShareAPI.setAccount
 * choosing what the next third-party sign-in returns. A cancelled sign-in and a Weibo account
 * already held by another user leave the binding open. Binding Weibo and WeChat enables the reward
 * button, whose click adds 50 diamonds on the server, and the reward shows as taken when the
 * screen is opened again.
 */
package com.zenratro.fblive.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.setting.SettingActivity;
import com.zenratro.fblive.ui.activity.user.AccountSecurityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Account bindings through the sign-in stand-in and the reward once all four are bound. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

    /**
     * Set by the test before openAccountSecurity, which starts from this screen.
     */
    private SettingActivity settings;

    private AccountSecurityActivity openAccountSecurity() {
        settings.findViewById(R.id.setting_account_security).performClick();
        AccountSecurityActivity security = AppFlow.follow(AccountSecurityActivity.class);
        // The reward button's text is empty until the bindings load, so a non-empty text means the
        // screen's data has arrived.
        AppFlow.waitFor("the bindings", () -> text(security, R.id.tv_bind_get_n).length() > 0);
        return security;
    }

    private static String text(AccountSecurityActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void bind(AccountSecurityActivity security, int button, String expectedToast) {
        // Counting toasts first makes the wait need a new toast, so two "绑定成功" toasts in a row
        // cannot pass on the earlier one.
        int toasts = ShadowToast.shownToastCount();
        security.findViewById(button).performClick();
        AppFlow.waitFor(expectedToast, () -> ShadowToast.shownToastCount() > toasts
                && expectedToast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bindWeiboAndWeChatThenClaimTheReward() throws Exception {
        MainActivity main = AppFlow.signedIn("qq-security", "Sam");
        Store.User user = AppFlow.server.store.users.get(UserSession.getUserId());
        main.findViewById(R.id.tv_main_user).performClick();
        main.findViewById(R.id.tv_user_setting).performClick();
        settings = AppFlow.follow(SettingActivity.class);
        AccountSecurityActivity security = openAccountSecurity();
        assertEquals("138****0000", text(security, R.id.tv_phone));
        // Signed in through QQ, so QQ shows as bound from the start.
        assertEquals("已绑定", text(security, R.id.tv_bind_qq));
        assertEquals("绑定微博", text(security, R.id.tv_bind_wb));
        assertEquals("绑定奖励钻石：50", text(security, R.id.tv_get_diamond));
        // Disabled while Weibo and WeChat are still unbound.
        assertFalse(security.findViewById(R.id.tv_bind_get_n).isEnabled());

        // A cancelled sign-in, then a Weibo account that another user holds: neither binds.
        UMShareAPI.setAccount(null, null, null, null, null);
        bind(security, R.id.tv_bind_wb, "授权取消");
        Store.User other = AppFlow.server.store.newUser("Other");
        // The server keys a binding as platform and account id, here giving this Weibo account to
        // the other user first.
        AppFlow.server.store.logins.put("sina:wb-taken", other.id);
        UMShareAPI.setAccount("wb-taken", "token-wb", "Taken", "m", "");
        bind(security, R.id.tv_bind_wb, "该账号已绑定其他用户");
        assertEquals("绑定微博", text(security, R.id.tv_bind_wb));
        // The refused bind leaves the login with the other user.
        assertEquals(other.id, (int) AppFlow.server.store.logins.get("sina:wb-taken"));

        UMShareAPI.setAccount("wb-sam", "token-wb", "Sam B", "m", "");
        bind(security, R.id.tv_bind_wb, "绑定成功");
        UMShareAPI.setAccount("wx-sam", "token-wx", "Sam W", "m", "");
        bind(security, R.id.tv_bind_wx, "绑定成功");
        AppFlow.waitFor("both bound", () -> text(security, R.id.tv_bind_wb).equals("已绑定")
                && text(security, R.id.tv_bind_wx).equals("已绑定"));
        assertEquals(user.id, (int) AppFlow.server.store.logins.get("weixin:wx-sam"));
        assertTrue(security.findViewById(R.id.tv_bind_get_n).isEnabled());

        // Read before the click so the check below is relative to this balance.
        long diamonds = user.diamond;
        security.findViewById(R.id.tv_bind_get_n).performClick();
        AppFlow.waitFor("the reward", () -> text(security, R.id.tv_bind_get_n).equals("已领取"));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(diamonds + 50, user.diamond);

        // The server keeps the reward as taken.
        security.finish();
        AccountSecurityActivity again = openAccountSecurity();
        assertEquals("已领取", text(again, R.id.tv_bind_get_n));
        assertFalse(again.findViewById(R.id.tv_bind_get_n).isEnabled());
    }
}
