/*
 * Shows the paged list of the user's recharge records with a total at the top, using
 * BaseHistoryActivity's title, balance, empty view and list. setupTitleBar sets the labels,
 * creates an empty adapter and requests page 1 through RechargeHistoryCallback. refresh resets
 * page to 1 and repeats that request. loadMore increments page and requests it through
 * RechargeHistoryLoadMoreCallback, so page holds the number of the last page requested.
 */
package com.zenratro.fblive.ui.activity.account;

import android.os.Bundle;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.account.DiamondRecord;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.adapter2.RechargeHistoryAdapter;
import com.zenratro.fblive.ui.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值历史页面
 */
public class RechargeHistoryActivity extends BaseHistoryActivity<RechargeHistoryAdapter> {
    List<DiamondRecord> records;
    int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("RechargeHistoryActivity");
    }

    @Override
    protected void refresh() {
        // Example: after pages 1 to 3 have loaded, page is 3. Resetting it to 1 means a later
        // loadMore requests page 2.
        page = 1;
        emptyView.showLoading();
        initViews();
    }

    @Override
    protected void loadMore() {
        // page is incremented before the request, so from page 1 the next call fetches page 2.
        page++;
        loadNextPage();
    }

    @Override
    protected void setupTitleBar(TitleBarView titleBar) {
        TextView titleView = titleBar.getTitleTextView();
        titleView.setText(R.string.recharge_history);

        monetaryTitleView.setText(R.string.total_recharge);
        balanceView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.diamond, 0, 0, 0);

        // The adapter starts with an empty list, so it exists before the first response arrives.
        adapter = new RechargeHistoryAdapter(new ArrayList<DiamondRecord>(), this);
        emptyView.showLoading();
        initViews();
    }

    private void initViews() {
        // Sends the login key "u" and page "p" to the same endpoint as loadNextPage; only the
        // callback differs.
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("http://api.live.example/user_MyRechargeRecord.ss");
        builder.putObject("u", UserSession.getLoginKey());
        builder.putInt("p", page);
        HttpHelper.send(builder, new RechargeHistoryCallback(this));
    }

    private void loadNextPage() {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("http://api.live.example/user_MyRechargeRecord.ss");
        builder.putObject("u", UserSession.getLoginKey());
        builder.putInt("p", page);
        HttpHelper.send(builder, new RechargeHistoryLoadMoreCallback(this));
    }

    /**
     * Returns false before setupTitleBar creates the adapter and while the adapter holds no rows.
     */
    final boolean hasAdapterData() {
        return adapter != null && adapter.getCount() > 0;
    }
}
