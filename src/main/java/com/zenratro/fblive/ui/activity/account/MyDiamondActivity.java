/*
 * Shows the user's diamond balance and recharge options, lets the user pick a payment method, and
 * links to recharge history and feedback. onCreate wires the views, registers
 * RechargeSuccessListener as the WeChatPay callback, shows the loading state, builds a loading
 * dialog and calls loadDiamond, whose MyDiamondCallback handles the reply. The balance, adapter,
 * empty view, records and dialog fields are package-visible, so the helper classes in this package
 * can reach them. onDestroy clears the WeChatPay callback, and onResume dismisses the loading
 * dialog each time the screen returns to the foreground.
 */
package com.zenratro.fblive.ui.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.data.DiamondCallback;
import com.zenratro.fblive.common.data.WeChatPay;
import com.zenratro.fblive.config.AppInfo;
import com.zenratro.fblive.model.account.RechargeItem;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.activity.setting.FeedbackActivity;
import com.zenratro.fblive.ui.adapter2.DiamondAdapter;
import com.zenratro.fblive.ui.dialog.DialogUtils;
import com.zenratro.fblive.ui.dialog.LoadingDialog;
import com.zenratro.fblive.ui.view.TitleBarView;
import com.zenratro.fblive.ui.widget.refresh.EmptyView;
import com.zenratro.fblive.util.ActivityLauncher;

import java.util.List;

public class MyDiamondActivity extends BaseActivity implements View.OnClickListener {

    public TextView balanceText;
    ScrollView scrollView;
    ListView rechargeList;
    DiamondAdapter adapter;
    EmptyView emptyView;
    private FrameLayout alipayLayout;
    private FrameLayout wechatLayout;
    List<RechargeItem> records;
    LoadingDialog loadingDialog;
    /**
     * 1 goes with the fl_wchat layout, which starts selected; 2 goes with fl_alipay. Only onClick
     * changes it.
     */
    int payType = 1;
    /**
     * Created together with the activity, so this same instance is handed to WeChatPay in
     * registerDataListener and replaced by null in onDestroy.
     */
    DiamondCallback dataListener = new RechargeSuccessListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("MyDiamondActivity");
        setContentView(R.layout.activity_my_diamond);

        initViews();
        registerDataListener();
        emptyView.showLoading();
        // Built here but not shown. onCreate runs before the first onResume, so the dialog exists
        // by the time onResume dismisses it.
        loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.share_ing), false, false);
        loadDiamond();
    }

    private void initViews() {



        findViewById(R.id.tv_feedback).setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.sv_scrollview);
        alipayLayout = (FrameLayout) findViewById(R.id.fl_alipay);
        alipayLayout.setOnClickListener(this);
        wechatLayout = (FrameLayout) findViewById(R.id.fl_wchat);
        wechatLayout.setOnClickListener(this);
        // WeChat starts selected to match payType's initial value of 1.
        wechatLayout.setSelected(true);

        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.getForwardTextView().setOnClickListener(this);

        TextView monetaryTitleView = (TextView) findViewById(R.id.tv_monetary_title);
        monetaryTitleView.setText(R.string.balance);

        balanceText = (TextView) findViewById(R.id.tv_balance);
        balanceText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.diamond, 0, 0, 0);
        rechargeList = (ListView) findViewById(R.id.lv_recharge_diamond);

        rechargeList.setOnItemClickListener(new MyDiamondItemClickListener(this));


        emptyView = (EmptyView) findViewById(R.id.emptyview);
        emptyView.setOnClickListener(new MyDiamondRefreshClickListener(this));
    }


    private void registerDataListener() {
        // WeChatPay is reached through getInstance; after this call its callback points at this
        // activity's dataListener.
        WeChatPay.getInstance(this).setCallback(dataListener);
    }

    @Override
    protected void onDestroy() {
        // Cleared before the activity is destroyed, so the instance from getInstance no longer
        // holds or calls this activity's listener.
        WeChatPay.getInstance(this).setCallback(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forward:
                ActivityLauncher.startActivity(this, RechargeHistoryActivity.class);
                break;
            case R.id.fl_alipay:
                // The two layouts act as a radio pair: selecting one deselects the other and
                // updates payType to match.
                alipayLayout.setSelected(true);
                wechatLayout.setSelected(false);
                payType = 2;
                break;
            case R.id.fl_wchat:
                wechatLayout.setSelected(true);
                alipayLayout.setSelected(false);
                payType = 1;
                break;
            case R.id.tv_feedback:
                Bundle bundle3 = new Bundle();
                // Passes feedback_type 1 to FeedbackActivity in the bundle.
                bundle3.putInt("feedback_type", 1);
                ActivityLauncher.startActivityWithBundle(this, FeedbackActivity.class, bundle3);
                break;
        }
    }

    /**
     * Sends the login key "u" and AppInfo.platform "d"; MyDiamondCallback handles the reply, and
     * MyDiamondRefreshClickListener can reach this method again.
     */
    final void loadDiamond() {
        RequestBuilder builder = new RequestBuilder();
        builder.putObject("u", UserSession.getLoginKey());
        builder.putInt("d", AppInfo.platform);
        builder.setUrl("http://api.live.example/user_MyDiamond.ss");
        HttpHelper.send(builder, new MyDiamondCallback(this));
    }

    /**
     * Returns false before the adapter is created and while it holds no rows.
     */
    final boolean hasAdapterData() {
        return adapter != null && adapter.getCount() > 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs right after onCreate and on every later return to this screen, so the
        // loading dialog is dismissed each time.
        DialogUtils.dismissDialog(loadingDialog);
    }
}
