/*
 * Shows the user's shell balance and a list of exchange options, both filled from one server
 * request. onCreate inflates the layout, wires the views, puts emptyView into its loading state
 * and then calls loadExchangeData. Its ExchangeDataCallback reads and writes balanceText, adapter
 * and emptyView directly. A tap on emptyView retries through ExchangeRetryListener, and the title
 * bar's forward text opens the exchange history.
 */
package com.zenratro.fblive.ui.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.adapter2.ExchangeAdapter;
import com.zenratro.fblive.ui.view.TitleBarView;
import com.zenratro.fblive.ui.widget.refresh.EmptyView;
import com.zenratro.fblive.util.ActivityLauncher;

/**
 * 兑换钻石页面
 */
public class ExchangeActivity extends BaseActivity implements View.OnClickListener {
    public TextView balanceText;
    ListView exchangeList;
    /**
     * Stays null until the first successful response that carries a list; the callback creates it
     * then and reuses it on later responses.
     */
    ExchangeAdapter adapter;
    EmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("ExchangeActivity");
        setContentView(R.layout.activity_exchange);
        initViews();
        // The loading state is set before the request goes out, so the screen is not blank while
        // waiting.
        emptyView.showLoading();
        loadExchangeData();
    }

    private void initViews() {
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.getForwardTextView().setOnClickListener(this);
        TextView monetaryTitleView = (TextView) findViewById(R.id.tv_monetary_title);
        monetaryTitleView.setText(R.string.balance);

        balanceText = (TextView) findViewById(R.id.tv_balance);
        balanceText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.shell,0,0,0);
        exchangeList = (ListView) findViewById(R.id.lv_exchange_diamond);

        emptyView = (EmptyView) findViewById(R.id.emptyview);
        emptyView.setOnClickListener(new ExchangeRetryListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forward:
                ActivityLauncher.startActivity(this,ExchangeHistoryActivity.class);
                break;
        }
    }

    /**
     * Sends the login key as "u". The reply is handled asynchronously by ExchangeDataCallback,
     * which also ends the loading state. ExchangeRetryListener calls this again after a failure.
     */
    final void loadExchangeData() {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("http://api.live.example/user_ExchangeView.ss");
        builder.putObject("u", UserSession.getLoginKey());
        HttpHelper.send(builder, new ExchangeDataCallback(this));
    }

    /**
     * Returns false both before the adapter exists and when it holds no rows; the callback passes
     * this result to emptyView.
     */
    final boolean hasAdapterData() {
        return adapter != null && adapter.getCount() > 0;
    }
}
