/*
 * Signs in with a set number of shells (user.gold) and diamonds, opens the earnings screen from
 * the "me" tab and follows it to the exchange, withdraw and history screens, checking both the
 * screens and the stub server's user record. A child screen's result reaches the earnings screen
 * through finishTo, which finishes the child and delivers its result so the earnings screen shows
 * the new income. Money shows at 100 shells to one unit, so 1250 shells read 12.5. Histories load
 * 20 rows a page, and the history tests make more than 20 so a second page loads at the end.
 */
package com.zenratro.fblive.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.zenratro.fblive.AppFlow;
import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.activity.account.ExchangeActivity;
import com.zenratro.fblive.ui.activity.account.ExchangeHistoryActivity;
import com.zenratro.fblive.ui.activity.account.MyEarningActivity;
import com.zenratro.fblive.ui.activity.account.WithdrawActivity;
import com.zenratro.fblive.ui.activity.account.WithdrawHistoryActivity;
import com.zenratro.fblive.ui.activity.account.WithdrawSuccessActivity;
import com.zenratro.fblive.ui.activity.user.AccountSecurityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

/** Earnings, exchanging shells for diamonds, and withdrawing. */
@RunWith(RobolectricTestRunner.class)
public class EarningTest {

    /**
     * Set by openEarnings and read by the checks that follow each server call.
     */
    private Store.User user;

    /**
     * Both values are written to the server record after sign-in and before the screen opens; the
     * wait on tv_shell confirms the screen shows this load.
     */
    private MyEarningActivity openEarnings(long shells, long diamonds) throws Exception {
        MainActivity main = AppFlow.signedIn("qq-earning", "Eve");
        user = AppFlow.server.store.users.get(UserSession.getUserId());
        user.gold = shells;
        user.diamond = diamonds;
        main.findViewById(R.id.tv_main_user).performClick();
        main.findViewById(R.id.tv_user_earning).performClick();
        MyEarningActivity earning = AppFlow.follow(MyEarningActivity.class);
        AppFlow.waitFor("the income", () -> text(earning, R.id.tv_shell).equals(String.valueOf(shells)));
        return earning;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Finishes the screen and hands its result to the one that started it for a result. */
    private static void finishTo(Activity child, Activity parent) {
        child.finish();
        // Called after finish, so the result reaches the parent once the child has finished.
        AppFlow.deliverResult(parent, child);
    }

    @Test
    public void exchangeMovesShellsToDiamonds() throws Exception {
        MyEarningActivity earning = openEarnings(1250, 5);
        // 1250 shells at 100 per unit are 12.5.
        assertEquals("12.5", text(earning, R.id.tv_shell_money));

        earning.findViewById(R.id.tv_exchange_diamond).performClick();
        ExchangeActivity exchange = AppFlow.follow(ExchangeActivity.class);
        ListView options = exchange.findViewById(R.id.lv_exchange_diamond);
        AppFlow.waitFor("the options", () -> options.getChildCount() == 2);
        // The second option costs 1000 shells; its shell text is the view that is clicked to
        // exchange.
        TextView thousand = options.getChildAt(1).findViewById(R.id.tv_shell);
        assertEquals("1000", thousand.getText().toString());
        thousand.performClick();
        // 1250 - 1000 leaves 250 shells, and the diamonds rise from 5 to 105, so 1000 shells buy
        // 100 diamonds.
        AppFlow.waitFor("the exchange", () -> "250".equals(exchange.balanceText.getText().toString()));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(250, user.gold);
        assertEquals(105, user.diamond);
        // The session's user is updated as well as the server record.
        assertEquals(105, UserSession.currentUser.getDiamond());

        // Too few shells now: the server refuses and nothing moves.
        thousand.performClick();
        AppFlow.waitFor("the refusal", () -> "贝壳不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(250, user.gold);
        assertEquals(105, user.diamond);

        exchange.findViewById(R.id.tv_forward).performClick();
        ExchangeHistoryActivity history = AppFlow.follow(ExchangeHistoryActivity.class);
        AppFlow.waitFor("the history", () -> AppFlow.visibleTexts(history).contains("兑换成功"));
        List<String> texts = AppFlow.visibleTexts(history);
        // Two texts before the state is the exchange's 100 diamonds.
        assertEquals("100", texts.get(texts.indexOf("兑换成功") - 2));

        finishTo(exchange, earning);
        AppFlow.waitFor("the new income", () -> text(earning, R.id.tv_shell).equals("250"));
        // 250 shells at 100 per unit read 2.5.
        assertEquals("2.5", text(earning, R.id.tv_shell_money));
    }

    @Test
    public void withdrawAsksForAPhoneAndWeChatFirst() throws Exception {
        MyEarningActivity earning = openEarnings(500, 0);
        earning.findViewById(R.id.tv_withdraw).performClick();
        // With WeChat unbound, the withdraw click opens a dialog whose confirm leads to account
        // security.
        Dialog bind = ShadowDialog.getLatestDialog();
        assertEquals("提现前请先绑定手机号和微信", ((TextView) bind.findViewById(R.id.tv_dialog_message)).getText().toString());
        bind.findViewById(R.id.tv_dialog_confirm).performClick();

        AccountSecurityActivity security = AppFlow.follow(AccountSecurityActivity.class);
        UMShareAPI.setAccount("wx-earning", "token-wx", "Eve W", "f", "");
        AppFlow.waitFor("the bindings", () -> text(security, R.id.tv_bind_get_n).length() > 0);
        security.findViewById(R.id.tv_bind_wx).performClick();
        AppFlow.waitFor("the WeChat binding", () -> text(security, R.id.tv_bind_wx).equals("已绑定"));
        finishTo(security, earning);

        earning.findViewById(R.id.tv_withdraw).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        // With WeChat now bound, the click opens a different information dialog in place of the
        // bind request.
        assertTrue(info != bind && info.isShowing());
        assertEquals("请关注官方微信公众号进行提现", ((TextView) info.findViewById(R.id.tv_dialog_message)).getText().toString());
        info.findViewById(R.id.tv_dialog_confirm).performClick();
        // Confirming closes the dialog.
        assertFalse(info.isShowing());
    }

    @Test
    public void withdrawAmountKeepsTwoDecimals() throws Exception {
        openEarnings(1300, 0);
        // Twenty earlier cash-outs of a shell each: with this one, the history holds a second page.
        user.gold += 20;
        for (int i = 0; i < 20; i++) {
            AppFlow.call(user, "user_Cash.ss", "money", "0.01", "type", 0);
        }
        // Nothing in the app starts this screen (see the README): it is opened here with the extras it reads.
        Intent intent = new Intent(AppFlow.app(), WithdrawActivity.class).putExtra("tag", 0)
                .putExtra("count", 1300).putExtra("countMoney", 13);
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        EditText amount = withdraw.findViewById(R.id.et_withdraw_amount);
        TextView button = withdraw.findViewById(R.id.tv_withdraw);
        // With no amount entered, the button is disabled.
        assertFalse(button.isEnabled());
        amount.setText(".");
        // A lone point becomes "0.", which is still no amount, so the button stays disabled.
        assertEquals("0.", amount.getText().toString());
        assertFalse(button.isEnabled());
        withdraw.findViewById(R.id.tv_were_amount).performClick();
        // The full-amount button fills in countMoney, 13.
        assertEquals("13", amount.getText().toString());
        amount.setText("12.345");
        // Input keeps at most two decimals: 12.345 is cut to 12.34, not rounded up to 12.35.
        assertEquals("12.34", amount.getText().toString());
        assertTrue(button.isEnabled());

        button.performClick();
        WithdrawSuccessActivity success = AppFlow.follow(WithdrawSuccessActivity.class);
        assertEquals("¥ 12.34", text(success, R.id.tv_balance));
        // 1320 shells, less 20 for the earlier cash-outs and 1234 for 12.34, leave 66.
        assertEquals(66, user.gold);
        success.findViewById(R.id.tv_complete).performClick();
        WithdrawHistoryActivity history = AppFlow.follow(WithdrawHistoryActivity.class);
        AppFlow.waitFor("the history", () -> AppFlow.visibleTexts(history).contains("审核中"));
        List<String> texts = AppFlow.visibleTexts(history);
        // The amount with 元 is two texts before its state, 审核中.
        assertEquals("12.34元", texts.get(texts.indexOf("审核中") - 2));
        ListView list = history.findViewById(R.id.lv_recharge_history);
        AppFlow.scrollToEndAfterAFailure(list);
        // 21 is every withdrawal: the 20 earlier ones plus this one, as a first page of 20 and a
        // second page of one.
        AppFlow.waitFor("the second page", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 21);
    }

    @Test
    public void exchangeHistoryLoadsTheNextPageAtTheEnd() throws Exception {
        MyEarningActivity earning = openEarnings(2100, 0);
        earning.findViewById(R.id.tv_exchange_diamond).performClick();
        ExchangeActivity exchange = AppFlow.follow(ExchangeActivity.class);
        ListView options = exchange.findViewById(R.id.lv_exchange_diamond);
        AppFlow.waitFor("the options", () -> options.getChildCount() == 2);
        // From 2100 shells, each click of the first option exchanges 100 shells, so 21 clicks take
        // the shown balance from 2000 down to 0; each click waits for its new balance before the
        // next.
        for (long left = 2000; left >= 0; left -= 100) {
            String shown = String.valueOf(left);
            options.getChildAt(0).findViewById(R.id.tv_shell).performClick();
            AppFlow.waitFor("the exchange", () -> shown.equals(exchange.balanceText.getText().toString()));
        }
        exchange.findViewById(R.id.tv_forward).performClick();
        ExchangeHistoryActivity history = AppFlow.follow(ExchangeHistoryActivity.class);
        ListView list = history.findViewById(R.id.lv_recharge_history);
        // Counts include the list's empty header view: a full first page of 20, then the rest at the end.
        AppFlow.waitFor("the first page", () -> list.getCount() > 1);
        // 20 rows plus the empty header.
        assertEquals(21, list.getCount());
        // A page that fails to load is asked for again at the next try.
        AppFlow.scrollToEndAfterAFailure(list);
        // The wrapped adapter leaves out the header: a first page of 20 and a second page holding
        // the one exchange left.
        AppFlow.waitFor("the second page", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 21);
    }
}
