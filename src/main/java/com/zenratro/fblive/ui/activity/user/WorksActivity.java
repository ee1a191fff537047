/*
 * Shows the logged-in user's own works in a three-column grid, loaded one page at a time.
 * requestWorks fetches a page through WorksInitCallback, and requestMoreWorks fetches the current
 * page through WorksMoreCallback. The refresh, load-more and retry listeners and both callbacks
 * use the package-visible fields works, adapter, page, recyclerView and refreshLayout. A
 * successful result with request code 258 reloads the list.
 */
package com.zenratro.fblive.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.zenratro.fblive.R;
import com.zenratro.fblive.e.d.live.LiveVideo;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.adapter.user.WorksAdapter;
import com.zenratro.fblive.ui.widget.refresh.EmptyView;
import com.zenratro.fblive.ui.widget.refresh.LoadMoreView;
import com.zenratro.fblive.ui.widget.refresh.RefreshLayout;
import com.zenratro.fblive.ui.widget.refresh.RefreshRecyclerView;

import java.util.List;

public class WorksActivity extends BaseActivity
{
	RefreshLayout refreshLayout;
	
	RefreshRecyclerView recyclerView;
	
	List<LiveVideo> works;
	
	WorksAdapter adapter;
	
	EmptyView emptyView;
	
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setPageName("WorksActivity");
		setContentView(R.layout.activity_works);
		
		initViews();
		emptyView.showLoading();
		requestWorks();
	}
	
	private void initViews()
	{
		emptyView = (EmptyView) findViewById(R.id.emptyview);
		refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
		recyclerView = (RefreshRecyclerView) findViewById(R.id.recyclerview_works);
		// Three columns per row.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		recyclerView.setLoadMoreView(new LoadMoreView(this));
		recyclerView.setOnLoadListener(new WorksLoadMoreListener(this));
		refreshLayout.setOnRefreshListener(new WorksRefreshListener(this));
		emptyView.setOnClickListener(new WorksRetryListener(this));
	}

	final void requestWorks()
	{
		RequestBuilder builder = new RequestBuilder();
		builder.putObject("u", UserSession.getLoginKey());
		// "tu" is the session's own user id, so only the logged-in user's works are listed.
		builder.putInt("tu", UserSession.getUserId());
		builder.putInt("p", page);
		builder.setUrl("https://api.liveapp.example/user_Works.ss");
		
		HttpHelper.send(builder, new WorksInitCallback(this));
	}
	
	/**
	 * Same parameters as requestWorks; it differs only in its callback, which is meant for
	 * appending later pages.
	 */
	final void requestMoreWorks()
	{
		RequestBuilder builder = new RequestBuilder();
		builder.setUrl("https://api.liveapp.example/user_Works.ss");
		builder.putObject("u", UserSession.getLoginKey());
		builder.putInt("tu", UserSession.getUserId());
		builder.putInt("p", page);
		
		HttpHelper.send(builder, new WorksMoreCallback(this));
	}
	
	/**
	 * Counts the adapter's data rows, and is false until an adapter has been created.
	 */
	final boolean hasWorks()
	{
		return adapter != null && adapter.getDataCount() > 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			// Code 258 reloads from the first page, and only when the result carries data.
			case 258:
				if (data != null)
				{
					page = 1;
					requestWorks();
				}
				break;
			}
		}
	}
}
