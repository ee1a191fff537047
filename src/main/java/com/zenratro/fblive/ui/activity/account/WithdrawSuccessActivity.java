/*
 * Confirms a finished withdrawal by showing the user's nickname and the amount from the intent's
 * "amount" extra, formatted by formatAmount; the complete button uses
 * WithdrawSuccessClickListener.
 */
package com.zenratro.fblive.ui.activity.account;

import android.os.Bundle;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.BaseActivity;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 提现成功界面
 */
public class WithdrawSuccessActivity extends BaseActivity {

    private double amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("WithdrawSuccessActivity");
        setContentView(R.layout.activity_withdraw_success);
        // Without the extra, amount stays 0.0 and the screen shows "¥ 0.00".
        amount = getIntent().getDoubleExtra("amount", amount);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_number)).setText(String.valueOf(getResources().getString(R.string.withdraw_number) + UserSession.currentUser.getNickname()));
        ((TextView) findViewById(R.id.tv_balance)).setText(String.valueOf("¥ " + formatAmount(amount)));
        findViewById(R.id.tv_complete).setOnClickListener(new WithdrawSuccessClickListener(this));
    }

    /**
     * Any value not above zero, including NaN, gives "0.00". Positive values are cut, not rounded,
     * to two places: 12.349 becomes "12.34". The pattern keeps at least one integer digit and two
     * decimals, so 0.5 becomes "0.50". The decimal separator follows the default locale.
     */
    public static String formatAmount(double amount) {
        String formatted = "0.00";
        if (amount > 0) {
            DecimalFormat df = new DecimalFormat("########0.00");
            df.setRoundingMode(RoundingMode.FLOOR);
            formatted = df.format(amount);
        }
        return formatted;
    }
}
