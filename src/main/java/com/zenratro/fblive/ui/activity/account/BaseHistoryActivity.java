/*
 * Shared base for the paged history screens. onCreate inflates a single layout, finds the empty
 * view, title, balance and list views, and wires the list to the subclass's adapter. Reaching the
 * end of the list calls loadMore through LoadMoreListener, and tapping the empty view calls
 * refresh through RetryClickListener. Each subclass supplies those two methods and its own title
 * bar setup.
 */
package com.zenratro.fblive.ui.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.adapter.BaseListAdapter;
import com.zenratro.fblive.ui.view.TitleBarView;
import com.zenratro.fblive.ui.widget.refresh.EmptyView;
import com.zenratro.fblive.ui.widget.refresh.LoadMoreView;
import com.zenratro.fblive.ui.widget.refresh.RefreshListView;

public abstract class BaseHistoryActivity<T extends BaseListAdapter> extends BaseActivity
{
    /**
     * Read once by initViews and handed to the list, so it must already be set when onCreate runs.
     */
    protected T adapter;
    protected TextView balanceView;
    protected EmptyView emptyView;
    protected RefreshListView listView;
    protected TextView monetaryTitleView;

    private void initViews()
    {
        this.emptyView = ((EmptyView)findViewById(R.id.emptyview));
        this.monetaryTitleView = ((TextView)findViewById(R.id.tv_monetary_title));
        this.balanceView = ((TextView)findViewById(R.id.tv_balance));
        this.listView = ((RefreshListView)findViewById(R.id.lv_recharge_history));
        this.listView.addHeaderView(new View(this));
        setupTitleBar((TitleBarView)findViewById(R.id.title_bar));
        this.listView.setAdapter(this.adapter);
        this.listView.setLoadMoreView(new LoadMoreView(this));
        this.listView.setOnLoadListener(new LoadMoreListener(this));
        this.emptyView.setOnClickListener(new RetryClickListener(this));
    }

    protected abstract void loadMore();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setPageName("HistoryActivity");
        // Must come before initViews, because every findViewById there looks in this layout.
        setContentView(R.layout.activity_recharge_history);
        initViews();
    }

    protected abstract void refresh();

    protected abstract void setupTitleBar(TitleBarView titleBar);
}
