/*
 * Shows the user's income figures and routes to diamond exchange, withdrawal and their histories.
 * onCreate wires the click targets and calls loadIncome, which hands the reply to
 * MyEarningCallback; showIncome writes the loaded income into the view. The withdraw and rule taps
 * do nothing until income is non-null. Returning from ExchangeActivity with RESULT_OK reloads
 * income, and a REQUEST_BIND result updates the binding flags in place.
 */
package com.zenratro.fblive.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.account.AccountBalance;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.dialog.ConfirmDialog;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.ui.view.TitleBarView;
import com.zenratro.fblive.util.ActivityLauncher;

public class MyEarningActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onActivityResult uses these codes to tell which screen returned: 101 reloads income, 102
     * updates the binding flags.
     */
    public static final int REQUEST_EXCHANGE = 101;
    public static final int REQUEST_BIND = 102;

    /**
     * Stays null until the income response arrives; the checks in onClick, showIncome and
     * onActivityResult rely on that.
     */
    AccountBalance income;
    /**
     * Both dialogs are built on first use and reused on later taps.
     */
    ConfirmDialog concernDialog;
    ConfirmDialog bindDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("MyEarningActivity");
        setContentView(R.layout.activity_my_earning);
        initViews();
        loadIncome();
    }

    private void initViews() {
        findViewById(R.id.tv_exchange_diamond).setOnClickListener(this);
        findViewById(R.id.tv_withdraw).setOnClickListener(this);

        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.getForwardTextView().setOnClickListener(this);

        findViewById(R.id.tv_withdraw_rule).setOnClickListener(this);
    }

    /**
     * Does nothing while income is null. The total is wrapped in brackets, so totalGold 1500 shows
     * as "(1500)".
     */
    final void showIncome() {
        if (income != null) {
            ((TextView) findViewById(R.id.tv_shell)).setText(String.valueOf(income.gold));
            ((TextView) findViewById(R.id.tv_shell_money)).setText(String.valueOf(income.goldMoney));
            ((TextView) findViewById(R.id.tv_shell_gift)).setText(String.valueOf(income.goldTotal));
            ((TextView) findViewById(R.id.tv_shell_award)).setText(String.valueOf(income.goldAwardTotal));
            ((TextView) findViewById(R.id.tv_total_balance)).setText(String.valueOf("(" + income.totalGold + ")"));
        }
    }

    /**
     * Called once at start and again after ExchangeActivity returns with RESULT_OK.
     */
    private void loadIncome() {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("http://api.live.example/user_Income.ss");
        builder.putObject("u", UserSession.getLoginKey());
        HttpHelper.send(builder, new MyEarningCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_withdraw:
                if (income != null) {
                    // Withdrawal needs both WeChat and phone bound. If either flag is false, the
                    // bind prompt is shown instead of the confirm dialog.
                    if (!income.weiXinBinded || !income.phoneBinded) {
                        showBindDialog();
                    } else {
                        showWithdrawConfirm();
                    }
                }
                break;
            case R.id.tv_withdraw_rule:
                if (income != null) {
                    ActivityLauncher.openWebPage(this, income.url);
                }
                break;
            case R.id.tv_forward:
                ActivityLauncher.startActivity(this, WithdrawHistoryActivity.class);
                break;
            case R.id.tv_exchange_diamond:
                // Started for result, so a RESULT_OK return reaches onActivityResult and triggers
                // loadIncome.
                ActivityLauncher.startActivityForResult(this, ExchangeActivity.class, REQUEST_EXCHANGE);
                break;
        }
    }

    private void showBindDialog() {
        if (bindDialog == null) {
            bindDialog = DialogUtils.createConfirmDialog(this, getString(R.string.go_bind), getString(R.string.cancel), "", false, true);
            bindDialog.setMessage((CharSequence) getString(R.string.binding_withdraw));
            bindDialog.setTitle(R.string.system_tip);
            // Only the first call sets this listener, because later calls reuse the dialog that
            // was built here.
            bindDialog.setConfirmListener(new MyEarningSecurityClickListener(this));
        }
        DialogUtils.showDialog(bindDialog, this);
    }

    private void showWithdrawConfirm() {
        if (concernDialog == null) {
            concernDialog = DialogUtils.createConfirmDialog(this, getString(R.string.sure), "", false, true);
            concernDialog.setMessage((CharSequence) getResources().getString(R.string.concern_withdraw));
            concernDialog.setTitle(R.string.system_tip);
            concernDialog.setConfirmListener(new MyEarningCloseClickListener(this));
        }
        DialogUtils.showDialog(concernDialog, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled return, leaves the state unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_EXCHANGE:
                loadIncome();
                break;
            case REQUEST_BIND:
                // A missing extra reads as false, which marks that account as unbound, so the next
                // withdraw tap shows the bind prompt again.
                boolean isBindPhone = data.getBooleanExtra("isbindphone", false);
                boolean isBindWeixin = data.getBooleanExtra("isbindweixin", false);
                // If income has not loaded yet, the returned flags are not stored.
                if (income != null) {
                    income.phoneBinded = isBindPhone;
                    income.weiXinBinded = isBindWeixin;
                }
                break;
        }
    }
}
