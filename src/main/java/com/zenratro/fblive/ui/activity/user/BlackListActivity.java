/*
 * Shows the current user's blacklist in a swipe-refresh list with paging. The first load and
 * load-more send the same request with the current page and differ only in the callback that
 * handles the result. The empty view shows a loading state first and retries when tapped.
 */
package com.zenratro.fblive.ui.activity.user;

import android.os.Bundle;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.adapter.user.BlackListAdapter;
import com.zenratro.fblive.ui.widget.refresh.EmptyView;
import com.zenratro.fblive.ui.widget.refresh.LoadMoreView;
import com.zenratro.fblive.ui.widget.swipe.SwipeRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息-黑名单
 */
public class BlackListActivity extends BaseActivity {

    protected EmptyView emptyView;
    SwipeRefreshListView listView;
    BlackListAdapter adapter;
    /**
     * Page number sent with each request; it starts at 1, and neither load method changes it.
     */
    int page = 1;
    List<SortableUser> blackUsers;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("BlackListActivity");
        setContentView(R.layout.activity_black_list);

        initViews();
        emptyView.showLoading();
        loadBlackList();
    }

    /**
     * 初始化各控件
     */
    private void initViews() {
        emptyView = (EmptyView) findViewById(R.id.emptyview);
        adapter = new BlackListAdapter(new ArrayList<SortableUser>(), this);
        listView = (SwipeRefreshListView) findViewById(R.id.lv_blacklist);
        listView.setLoadMoreView(new LoadMoreView(this));
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new BlackListItemClickListener(this));
        listView.setOnLoadListener(new BlackListLoadMoreListener(this));
        emptyView.setOnClickListener(new BlackListRetryListener(this));
    }

    /**
     * 获取黑名单列表
     */
    final void loadBlackList() {
        final RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setUrl("http://api.live.example/user_BlackList.ss");
        requestBuilder.putObject("u", UserSession.getLoginKey());
        requestBuilder.putInt("p", page);
        HttpHelper.send(requestBuilder, new BlackListInitCallback(this));
    }

    /**
     * 分页加载更多
     */
    final void loadMore() {
        final RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setUrl("http://api.live.example/user_BlackList.ss");
        requestBuilder.putObject("u", UserSession.getLoginKey());
        requestBuilder.putInt("p", page);
        // Same request as loadBlackList with the current page; the separate callback keeps the
        // load-more result apart from the initial load.
        HttpHelper.send(requestBuilder, new BlackListMoreCallback(this));
    }

    /**
     * 判断是否有项
     *
     * @return 列表不为空时返回 true
     */
    final boolean hasItems() {
        // Returns false for a null adapter as well as for an empty one.
        return adapter != null && adapter.getCount() > 0;
    }
}
