package com.zenratro.fblive.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.account.MyDiamondActivity;
import com.zenratro.fblive.ui.activity.account.RechargeHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.AccountPaths;
import stubserver.Store;

/** Buying diamonds from the "me" tab with the billing stand-ins, and the recharge history. */
@RunWith(RobolectricTestRunner.class)
public class DiamondTest {

    /**
     * Set by openMyDiamonds, which the tests call first; buy reads packages.
     */
    private Store.User user;
    private MyDiamondActivity screen;
    private ListView packages;

    private void openMyDiamonds(long diamonds) throws Exception {
        screen = open(diamonds);
        user = AppFlow.server.store.users.get(UserSession.getUserId());
        packages = screen.findViewById(R.id.lv_recharge_diamond);
    }

    /** Signs in with this balance and opens "my diamonds" from the "me" tab, once its packages show. */
    static MyDiamondActivity open(long diamonds) throws Exception {
        MainActivity main = AppFlow.signedIn("qq-diamond", "Dora");
        // Written after sign-in and before the screen opens, so the screen reads this balance when
        // it loads.
        AppFlow.server.store.users.get(UserSession.getUserId()).diamond = diamonds;
        main.findViewById(R.id.tv_main_user).performClick();
        main.findViewById(R.id.tv_user_diamond).performClick();
        MyDiamondActivity screen = AppFlow.follow(MyDiamondActivity.class);
        ListView packages = screen.findViewById(R.id.lv_recharge_diamond);
        // Clicking before the three packages show would find no child view to click.
        AppFlow.waitFor("the packages", () -> packages.getChildCount() == 3);
        assertEquals(String.valueOf(diamonds), screen.balanceText.getText().toString());
        return screen;
    }

    /**
     * toasts is the total toast count expected after this purchase, so the callers pass 1 and then
     * 2; the wait also needs the latest dialog to be closed.
     */
    private void buy(int position, int toasts) {
        packages.performItemClick(packages.getChildAt(position), position, position);
        AppFlow.waitFor("the payment's answer", () -> ShadowToast.shownToastCount() == toasts
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rechargeWithTheUnpaidStandInsLeavesTheBalance() throws Exception {
        openMyDiamonds(70);
        // Nineteen earlier orders: with the two below, the history holds a second page of one.
        for (int i = 0; i < 19; i++) {
            AppFlow.call(user, "pay_ZFBStartPay.ss", "chargeid", 1);
        }
        int orders = AppFlow.server.account.orders.size();
        // The first package is 60 diamonds; the second, bought below with WeChat, shows as 300 in
        // the history.
        assertEquals("60", ((TextView) packages.getChildAt(0).findViewById(R.id.tv_nums)).getText().toString());

        screen.findViewById(R.id.fl_alipay).performClick();
        buy(0, 1);
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.fl_wchat).performClick();
        buy(1, 2);
        assertEquals("未安装微信或版本不支持", ShadowToast.getTextOfLatestToast());

        List<AccountPaths.Order> all = AppFlow.server.account.orders;
        assertEquals(orders + 2, all.size());
        // Both orders exist on the server but neither is paid, so the balance stays 70.
        assertFalse(all.get(orders).paid || all.get(orders + 1).paid);
        assertEquals(70, user.diamond);
        assertEquals("70", screen.balanceText.getText().toString());

        screen.findViewById(R.id.tv_forward).performClick();
        RechargeHistoryActivity history = AppFlow.follow(RechargeHistoryActivity.class);
        AppFlow.waitFor("the history", () -> AppFlow.visibleTexts(history).contains("充值中"));
        // Newest first: diamonds, time, state.
        List<String> texts = AppFlow.visibleTexts(history);
        int newest = texts.indexOf("充值中");
        // newest - 2 is the newest row's diamonds, from the 300 package; newest + 1 and newest + 3
        // are the next row's diamonds and state, from the 60 package.
        assertEquals("300", texts.get(newest - 2));
        assertEquals("60", texts.get(newest + 1));
        assertEquals("充值中", texts.get(newest + 3));
        ListView list = history.findViewById(R.id.lv_recharge_history);
        AppFlow.scrollToEndAfterAFailure(list);
        // The wrapped adapter leaves out the header, so 21 is every order: a first page of 20 and
        // a second page of one.
        AppFlow.waitFor("the second page", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 21);
    }

    @Test
    public void paidAlipayRechargeIsCreditedOnceTheServerHasThePayment() throws Exception {
        openMyDiamonds(10);
        int orders = AppFlow.server.account.orders.size();
        PayTask.setPaid(true);
        try {
            screen.findViewById(R.id.fl_alipay).performClick();
            packages.performItemClick(packages.getChildAt(0), 0, 0);
            AppFlow.waitFor("the order", () -> AppFlow.server.account.orders.size() == orders + 1);
            AccountPaths.Order order = AppFlow.server.account.orders.get(orders);
            // Alipay says paid, but only the server's own record counts: the app polls until it does.
            AppFlow.waitFor("two polls", () -> order.polls >= 2);
            assertEquals("10", screen.balanceText.getText().toString());
            // Marking the order paid on the server lets the next poll credit the 60 package: 10 +
            // 60 = 70.
            AppFlow.server.account.pay(order.id);
            AppFlow.waitFor("the new balance", () -> "70".equals(screen.balanceText.getText().toString()));
        } finally {
            PayTask.setPaid(false);
        }
        assertEquals(70, user.diamond);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The session's cached user holds the new balance as well as the server record.
        assertEquals(70, UserSession.currentUser.getDiamond());
    }
}
