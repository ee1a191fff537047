package com.zenratro.fblive.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.account.MyDiamondActivity;
import com.zenratro.fblive.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The diamond recharge through WeChat, in a JVM of its own: WeChatPay keeps the first recharge
 * screen's context, so a later test's application would not see the result screen start.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatRechargeTest {

    @Test
    public void paidWeChatRechargeIsCreditedThroughItsResultScreen() throws Exception {
        MyDiamondActivity screen = DiamondTest.open(10);
        ListView packages = screen.findViewById(R.id.lv_recharge_diamond);
        int orders = AppFlow.server.account.orders.size();
        WXAPIFactory.setPaid(true);
        packages.performItemClick(packages.getChildAt(0), 0, 0);
        AppFlow.waitFor("the order", () -> AppFlow.server.account.orders.size() == orders + 1);
        // The payment reaches the server before WeChat opens the app's result screen.
        AppFlow.server.account.pay(AppFlow.server.account.orders.get(orders).id);
        assertTrue(AppFlow.follow(WXPayEntryActivity.class).isFinishing());
        AppFlow.waitFor("the new balance", () -> "70".equals(screen.balanceText.getText().toString()));
        assertEquals(70, AppFlow.server.store.users.get(UserSession.getUserId()).diamond);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
