/*
 * Shows the paged list of the user's withdrawal records, using BaseHistoryActivity's title,
 * balance, empty view and list. setupTitleBar sets the labels, removes the balance icon, shows a
 * money hint, creates an empty adapter and requests page 1 through WithdrawHistoryCallback.
 * refresh resets page to 1 and repeats that request. loadMore increments page and then requests it
 * through WithdrawHistoryLoadMoreCallback.
 */
package com.zenratro.fblive.ui.activity.account;

import android.os.Bundle;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.account.MoneyRecord;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.adapter2.WithdrawHistoryAdapter;
import com.zenratro.fblive.ui.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现历史页面
 */
public class WithdrawHistoryActivity extends BaseHistoryActivity<WithdrawHistoryAdapter> {

    List<MoneyRecord> records;
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("WithdrawHistoryActivity");
    }

    @Override
    protected void refresh() {
        // Example: after pages 1 and 2 have loaded, page is 2. Resetting it to 1 makes the next
        // loadMore request page 2 again.
        page = 1;
        emptyView.showLoading();
        initViews();
    }

    @Override
    protected void loadMore() {
        // page is incremented before the request, so from page 1 this fetches page 2.
        page++;
        loadNextPage();
    }

    @Override
    protected void setupTitleBar(TitleBarView titleBar) {
        TextView titleView = titleBar.getTitleTextView();
        titleView.setText(R.string.withdraw_history);
        monetaryTitleView.setText(R.string.total_withdraw);
        // All-zero drawables remove any icon, and the text is the money_hint string rather than a
        // number.
        balanceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        balanceView.setText(R.string.money_hint);

        // The adapter starts with an empty list, so it exists before the first response arrives.
        adapter = new WithdrawHistoryAdapter(new ArrayList<MoneyRecord>(), this);
        emptyView.showLoading();
        initViews();
    }

    private void initViews() {
        // Sends the login key "u" and page "p" to the same endpoint as loadNextPage; only the
        // callback differs.
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("http://api.live.example/user_CashRecord.ss");
        builder.putObject("u", UserSession.getLoginKey());
        builder.putInt("p", page);
        HttpHelper.send(builder, new WithdrawHistoryCallback(this));
    }

    private void loadNextPage() {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("http://api.live.example/user_CashRecord.ss");
        builder.putObject("u", UserSession.getLoginKey());
        builder.putInt("p", page);
        HttpHelper.send(builder, new WithdrawHistoryLoadMoreCallback(this));
    }

    /**
     * Returns false before the adapter exists and while it holds no rows.
     */
    final boolean hasAdapterData() {
        return adapter != null && adapter.getCount() > 0;
    }
}
