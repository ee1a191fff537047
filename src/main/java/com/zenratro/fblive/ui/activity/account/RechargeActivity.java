/*
 * Displays the recharge layout under the page name RechargeActivity; its initViews adds no
 * listeners or data, so the screen shows only what the layout inflates.
 */
package com.zenratro.fblive.ui.activity.account;

import android.os.Bundle;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.BaseActivity;

public class RechargeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("RechargeActivity");
        setContentView(R.layout.activity_recharge);
        initViews();
    }

    private void initViews() {

    }
}
