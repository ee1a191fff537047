/*
 * Lists the users at one relation level, chosen by the "recommendType" extra, in a paged list
 * whose tabs switch a sort order. It also shows the profit amount passed in as "distGold".
 * refreshData looks up pageCache under the current order and shows those rows at once; it requests
 * only when that order has no entry, and then it restarts at page 1. requestPage and loadMore send
 * the same level, order, page and login key and differ only in their callback. Each callback is
 * given the order in effect when the request is sent. The tab, load-more and reload listeners hold
 * this activity and call back into these methods.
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
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.hall.adapter.RecommendAdapter;
import com.zenratro.fblive.ui.view.TitleBarView;
import com.zenratro.fblive.ui.widget.refresh.EmptyView;
import com.zenratro.fblive.ui.widget.refresh.LoadMoreView;
import com.zenratro.fblive.ui.widget.refresh.RefreshListView;
import com.zenratro.fblive.ui.widget.tab.FBTabHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendUserActivity extends BaseActivity {
	TextView balanceText;
	RefreshListView listView;
	RecommendAdapter adapter;
	List<ConcernedItem> dataList;
	/**
	 * Keyed by sort order; a missing entry means that order has not been loaded and makes
	 * refreshData fetch it. It is only read here.
	 */
	Map<Integer, List<ConcernedItem>> pageCache;
	EmptyView emptyView;
	/**
	 * Sort key sent as "order" in every request and used as the pageCache key; it starts at 4.
	 */
	int order = 4;
	/**
	 * Page number sent as "p"; refreshData resets it to 1 before requesting an order that is not
	 * cached.
	 */
	int page = 1;
	
	private long distGold;
	private int recommendType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("RecommendUserActivity");
		setContentView(R.layout.activity_recommend_user);
		// A missing extra keeps the field default of 0; recommendType 0 matches none of the title
		// branches in initViews, so the title stays as the layout sets it.
		distGold = getIntent().getLongExtra("distGold", distGold);
		// Must be read before initViews, which picks the title from it.
		recommendType = getIntent().getIntExtra("recommendType", recommendType);
		pageCache = new HashMap<>();
		initViews();
		refreshData();
	}

	private void initViews() {
		emptyView = (EmptyView) findViewById(R.id.emptyview);
		TitleBarView titleBar =  (TitleBarView) findViewById(R.id.title_bar);
		if(recommendType == 1){
			titleBar.getTitleTextView().setText(R.string.my_recommend_user);
		}else if(recommendType == 2){
			titleBar.getTitleTextView().setText(R.string.my_recommend_user_two);
		}else if(recommendType == 3){
			titleBar.getTitleTextView().setText(R.string.my_recommend_user_three);
		}
		TextView monetaryTitleText = (TextView) findViewById(R.id.tv_monetary_title);
		monetaryTitleText.setText(R.string.bring_profit);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		balanceText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.shell, 0, 0, 0); 
		// Shows the amount passed in by the caller; nothing in this class updates it afterwards.
		balanceText.setText(String.valueOf(distGold));
		listView = (RefreshListView) findViewById(R.id.lv_chart);
		listView.addHeaderView(new View(this));
		listView.setLoadMoreView(new LoadMoreView(this));
		listView.setOnLoadListener(new RecommendRefreshListener(this));
		adapter = new RecommendAdapter(new ArrayList<ConcernedItem>(), this);
		adapter.setSpanCount(4);
		listView.setAdapter(adapter);
		FBTabHost relationTab = (FBTabHost) findViewById(R.id.relation_tab);
		relationTab.setCurrentTab(0);
		relationTab.setOnTabChangeListener(new RecommendTabSelectListener(this));
		emptyView.setOnClickListener(new RecommendReloadClickListener(this));
	}
	
	final void refreshData() {
		// Example: switching to an order already in the cache shows its rows with no request,
		// while an order with no entry sets null items and falls into the fetch below.
		List<ConcernedItem> data = pageCache.get(order);
		adapter.setItems(data);
		// Runs after setItems so hasData checks the rows just set; the empty view stays hidden
		// while the adapter has rows.
		emptyView.setHidden(hasData());
		// Null means this order was never loaded, so loading is shown and paging restarts from the
		// first page.
		if(data == null) {
			emptyView.showLoading();
			page = 1;
			requestPage();
		}
	}
	
	final boolean hasData() {
		// Returns false before initViews creates the adapter and when the adapter has no rows.
		return adapter != null && adapter.getCount() > 0;
	}
	
	//refresh the list
	private void requestPage() {
		RequestBuilder builder = new RequestBuilder();
		builder.putInt("level", recommendType);
		builder.putInt("order", order);
		builder.putInt("p", page);
		builder.putObject("u", UserSession.getLoginKey());
        builder.setUrl("https://api.server.example/user_DistLevel.ss");
		// Passes the order at send time because the order field can change before the response
		// arrives.
		HttpHelper.send(builder, new RecommendUserListCallback(this, order));
	}
	
	//load more
	final void loadMore() {
		RequestBuilder builder = new RequestBuilder();
		builder.putInt("level", recommendType);
		builder.putInt("order", order);
		builder.putInt("p", page);
		builder.putObject("u", UserSession.getLoginKey());
        builder.setUrl("https://api.server.example/user_DistLevel.ss");
		// Sends the same parameters as requestPage, so the page field at call time alone decides
		// which page is fetched; only the callback differs.
		HttpHelper.send(builder, new RecommendUserPageCallback(this, order));
	}
}
