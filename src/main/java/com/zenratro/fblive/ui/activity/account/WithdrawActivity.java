/*
 * Lets the user withdraw a balance of the currency type passed in the intent. onCreate reads the
 * rule URL, type, balance count and highest amount from the intent. initViews then wires the
 * controls, and showInfo fills in the balance, nickname, avatar and highest amount. Tapping
 * withdraw parses the typed amount, and submitWithdraw sends it with the type to WithdrawCallback.
 * The amount field is watched by WithdrawTextWatcher.
 */
package com.zenratro.fblive.ui.activity.account;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.view.TitleBarView;
import com.zenratro.fblive.util.ActivityLauncher;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 提现页面
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The two values type can take that get an icon; any other value leaves the balance without
     * one.
     */
    public static int TYPE_SHELL = 0;
    public static int TYPE_SUN = 1;
    private TextView balanceText;
    TextView withdrawButton;
    EditText amountInput;
    private int type;
    /**
     * count is shown as the balance. countMoney is the highest amount, and it is also what the
     * fill-in tap enters.
     */
    private int count;
    private int countMoney;
    double amount;
    private String ruleUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("WithdrawActivity");
        setContentView(R.layout.activity_withdraw);
        ruleUrl  = getIntent().getStringExtra("url");
        // The field defaults act as fallbacks: without a "tag" extra, type stays 0 (TYPE_SHELL),
        // and a missing "count" or "countMoney" gives 0.
        type  = getIntent().getIntExtra("tag",type);
        count = getIntent().getIntExtra("count",count);
        countMoney = getIntent().getIntExtra("countMoney",countMoney);
        initViews();
        showInfo();
    }

    private void initViews() {
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.getForwardTextView().setOnClickListener(this);

        balanceText = (TextView) findViewById(R.id.tv_balance);
        amountInput = (EditText) findViewById(R.id.et_withdraw_amount);

        withdrawButton = (TextView) findViewById(R.id.tv_withdraw);
        // Starts disabled, and nothing in this class enables it; like amountInput it is
        // package-visible.
        withdrawButton.setEnabled(false);
        withdrawButton.setOnClickListener(this);
        findViewById(R.id.tv_withdraw_rule).setOnClickListener(this);
        findViewById(R.id.tv_were_amount).setOnClickListener(this);

        if (type == TYPE_SHELL)
            balanceText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.shell,0,0,0);
        else if (type == TYPE_SUN)
            balanceText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sun,0,0,0);

        amountInput.addTextChangedListener(new WithdrawTextWatcher(this));
    }

    /**
     * The highest-amount label joins two strings around countMoney, so countMoney 500 gives
     * highest_withdraw_amount, then "500", then the dollar string.
     */
    private void showInfo() {
        balanceText.setText(String.valueOf(count));

        ((TextView) findViewById(R.id.tv_nickname)).setText(UserSession.currentUser.getNickname());
        ((TextView) findViewById(R.id.tv_highest_amount)).setText(String.valueOf(getResources().getString(R.string.highest_withdraw_amount) + countMoney + getResources().getString(R.string.dollar)));

        ((SimpleDraweeView) findViewById(R.id.img_head)).setImageURI(Uri.parse(UserSession.currentUser.getHeadimg()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_withdraw:
                // The parsed value is stored in the amount field before submitWithdraw runs,
                // because submitWithdraw reads it from there.
                amount = Double.valueOf(amountInput.getText().toString());
                submitWithdraw();
                break;
            case R.id.tv_forward:
                ActivityLauncher.startActivity(this, WithdrawHistoryActivity.class);
                break;
            case R.id.tv_withdraw_rule:
                // Without a rule URL, the tap does nothing.
                if (!TextUtils.isEmpty(ruleUrl)){
                    ActivityLauncher.openWebPage(this,ruleUrl);
                }
                break;
            case R.id.tv_were_amount:
                // Fills the input with countMoney, the highest amount shown on screen.
                amountInput.setText(String.valueOf(countMoney));
                break;
        }
    }

    private void submitWithdraw() {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("http://api.live.example/user_Cash.ss");
        builder.putObject("u", UserSession.getLoginKey());
        // type is sent as it came from the intent, 0 for shell or 1 for sun; "money" carries the
        // parsed amount.
        builder.putInt("type",type);

            builder.putDouble("money", amount);

        HttpHelper.send(builder, new WithdrawCallback(this));
    }
}
