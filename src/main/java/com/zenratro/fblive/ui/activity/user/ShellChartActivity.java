/*
 * Shows a paged income chart for the user id passed in the "uid" extra, with pull-to-refresh,
 * load-more at the list end and tap-to-retry on the empty view. Each of these interactions goes
 * through a listener class that holds this activity and calls refreshData or loadMore. Both
 * methods send the same login key, page and target user and differ only in their callback. A user
 * event subscriber is registered at the end of onCreate and unregistered in onDestroy, so it is
 * active only for the activity's lifetime.
 */
package com.zenratro.fblive.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.room.ConcernedItem;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.event.user.UserEventSubscriber;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.adapter.user.GoldAdapter;
import com.zenratro.fblive.ui.widget.refresh.EmptyView;
import com.zenratro.fblive.ui.widget.refresh.LoadMoreView;
import com.zenratro.fblive.ui.widget.refresh.RefreshLayout;
import com.zenratro.fblive.ui.widget.refresh.RefreshListView;

import java.util.List;

public class ShellChartActivity extends BaseActivity {
	RefreshLayout refreshLayout;
	RefreshListView listView;
	TextView balanceText;
	EmptyView emptyView;
	GoldAdapter adapter;
	List<ConcernedItem> dataList;
	/**
	 * Target user sent as "tu"; 0 when the intent carries no "uid".
	 */
	private int uid;
	/**
	 * Sent as "p" by both request methods; neither method here changes it.
	 */
	int page = 1;
	/**
	 * Built once with the activity, so the same instance is passed to register and to unregister.
	 */
	private UserEventSubscriber eventListener = new ShellChartEventListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("ShellChartActivity");
		setContentView(R.layout.activity_shell_chart);
		uid = getIntent().getIntExtra("uid", uid);
		initViews();
		// The loading state is shown before the first request so the empty view has something to
		// show while the response is pending.
		emptyView.showLoading();
		refreshData();
		// Registered after initViews, so the views the subscriber may touch already exist.
		EventPoster.register(eventListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the subscriber stops events from reaching an activity that has been destroyed.
		EventPoster.unregister(eventListener);
	}

	private void initViews() {
		TextView monetaryTitleText = (TextView) findViewById(R.id.tv_monetary_title);
		monetaryTitleText.setText(R.string.total_income);
		emptyView = (EmptyView) findViewById(R.id.emptyview);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		balanceText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.shell, 0, 0, 0); 
		refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
		listView = (RefreshListView) findViewById(R.id.lv_shell_chart);
		listView.addHeaderView(new View(this));
		listView.setLoadMoreView(new LoadMoreView(this));
		listView.setOnLoadListener(new ShellChartRefreshListener(this));
		refreshLayout.setOnRefreshListener(new ShellChartRefreshLayoutListener(this));
		emptyView.setOnClickListener(new ShellChartRetryClickListener(this));
	}
	
	//load data
	final void refreshData() {
	    RequestBuilder request = new RequestBuilder();
        request.putObject("u", UserSession.getLoginKey());
        request.putInt("p", page);
        request.putInt("tu", uid);
        request.setUrl("https://api.server.example/user_GoldTop.ss");
        // Handled by ShellChartDataCallback, which is separate from the load-more callback.
        HttpHelper.send(request, new ShellChartDataCallback(this));
	}
	
	//load more
	final void loadMore() {
	    RequestBuilder request = new RequestBuilder();
        request.putObject("u", UserSession.getLoginKey());
        request.putInt("p", page);
        request.putInt("tu", uid);
        request.setUrl("https://api.server.example/user_GoldTop.ss");
        // Sends the same parameters as refreshData; only the callback differs, so the value of
        // page decides what is fetched.
        HttpHelper.send(request, new ShellChartMoreCallback(this));
	}

	//check data
	final boolean hasData() {
		// The adapter is package-private and is not assigned in this class, so this returns false
		// until other code sets it and fills it with rows.
		return adapter != null && adapter.getCount() > 0;
	}

}
