/*
 * Shows one paged list of users: tracks, followed users, fans or recent visitors, selected by the
 * "userType" extra. initViews maps the type to a title, an empty-state image and text, and the API
 * path. requestUserList loads the first page and requestMoreUsers appends further pages, each with
 * its own callback class. Those callbacks and the refresh, load-more and retry listeners work on
 * the package-visible fields users, adapter, page, listView and refreshLayout.
 */
package com.zenratro.fblive.ui.activity.user;

import android.os.Bundle;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.event.user.UserEventSubscriber;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.adapter.user.UserSearchAdapter;
import com.zenratro.fblive.ui.view.TitleBarView;
import com.zenratro.fblive.ui.widget.refresh.EmptyView;
import com.zenratro.fblive.ui.widget.refresh.LoadMoreView;
import com.zenratro.fblive.ui.widget.refresh.RefreshLayout;
import com.zenratro.fblive.ui.widget.refresh.RefreshListView;

import java.util.List;

public class UserListActivity extends BaseActivity
{
	/**
	 * Type codes read from the "userType" extra; a missing extra keeps the field default 0, the
	 * visitor list.
	 */
	public static int visitorType = 0;

	public static int trackType = 1;

	public static int concernType = 2;

	public static int fansType = 3;
	
	private int userId;

	private int userType;

	EmptyView emptyView;

	RefreshLayout refreshLayout;

	RefreshListView listView;

	private String apiPath;

	List<SortableUser> users;

	int page = 1;

	UserSearchAdapter adapter;

	private UserEventSubscriber eventListener = new UserListEventListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setPageName("UserListActivity");
		setContentView(R.layout.activity_user_list);
		// The current field value, 0, is the default, so a missing "uId" closes the activity
		// below.
		userId = getIntent().getIntExtra("uId", userId);
		userType = getIntent().getIntExtra("userType", userType);

		if (userId == 0)
		{
			finish();
		}
		else
		{
			initViews();
			emptyView.showLoading();
			requestUserList();
			EventPoster.register(eventListener);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventPoster.unregister(eventListener);
	}

	private void initViews()
	{
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
		emptyView = (EmptyView) findViewById(R.id.emptyview);
		// Each type has its own endpoint: tracks use user_Views.ss, followed users
		// user_Follows.ss, fans user_Fans.ss and visitors user_Visitors.ss.
		if (userType == trackType)
		{
			titleBar.getTitleTextView().setText(R.string.my_tracks);
			apiPath = "user_Views.ss";
			emptyView.setEmptyImageView(R.mipmap.empty_tracks);
			emptyView.setEmptyTextView(R.string.empty_tracks);
		}
		else if (userType == concernType)
		{
			titleBar.getTitleTextView().setText(R.string.concern);
			apiPath = "user_Follows.ss";
			emptyView.setEmptyImageView(R.mipmap.empty_concern);
			emptyView.setEmptyTextView(R.string.empty_concern);
		}
		else if (userType == fansType)
		{
			titleBar.getTitleTextView().setText(R.string.fans);
			apiPath = "user_Fans.ss";
			emptyView.setEmptyImageView(R.mipmap.empty_fans);
			emptyView.setEmptyTextView(R.string.empty_fans);
		}
		else if (userType == visitorType)
		{
			titleBar.getTitleTextView().setText(R.string.latest_visitor);
			apiPath = "user_Visitors.ss";
			emptyView.setEmptyImageView(R.mipmap.empty_tracks);
			emptyView.setEmptyTextView(R.string.empty_latest_visitor);
		}// 另判断最近来访
		refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
		listView = (RefreshListView) findViewById(R.id.lv_user_list);
		listView.setLoadMoreView(new LoadMoreView(this));
		listView.setOnLoadListener(new UserListRefreshListener(this));
		refreshLayout.setOnRefreshListener(new UserListRefreshLayoutListener(this));
		emptyView.setOnClickListener(new UserListRetryClickListener(this));
	}

	final void requestUserList()
	{
		RequestBuilder builder = new RequestBuilder();
		builder.setUrl("https://api.liveapp.example/" + apiPath);
		// The tracks list sends no "tu"; it is identified only by the login key.
		if (userType != trackType)
		{
			builder.putInt("tu", userId);
		}
		builder.putObject("u", UserSession.getLoginKey());
		// The page field is sent unchanged; the listeners and callbacks that use this activity are
		// responsible for moving it.
		builder.putInt("p", page);
		// The init callback handles the first page, while requestMoreUsers uses the same
		// parameters with UserListMoreCallback.
		HttpHelper.send(builder, new UserListInitCallback(this));
	}

	final void requestMoreUsers()
	{
		RequestBuilder builder = new RequestBuilder();
		builder.setUrl("https://api.liveapp.example/" + apiPath);
		if (userType != trackType)
		{
			builder.putInt("tu", userId);
		}
		builder.putObject("u", UserSession.getLoginKey());
		builder.putInt("p", page);
		HttpHelper.send(builder, new UserListMoreCallback(this));
	}

	/**
	 * True only once an adapter exists and holds at least one row.
	 */
	final boolean hasUsers()
	{
		return adapter != null && adapter.getCount() > 0;
	}
}
