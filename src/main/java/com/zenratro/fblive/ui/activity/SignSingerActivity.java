/*
 * Lists live rooms of request type 3 in a pull-to-refresh list that loads more pages at the
 * bottom. onCreate shows the loading state, requests the current page and subscribes to user
 * events, which onDestroy unsubscribes. Separate listener classes handle refresh, load-more, item
 * click and empty-view click, and call back into loadRoomList, loadMoreRoomList and hasRooms. The
 * first load and load-more go to different response callbacks. Activity results go to the share
 * manager, which the share popup also uses.
 */
package com.zenratro.fblive.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.share.ShareContents;
import com.zenratro.fblive.common.share.ShareManager;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.e.d.live.LiveVideo;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.event.user.UserEventSubscriber;
import com.zenratro.fblive.ui.hall.adapter.SingerLiveAdapter;
import com.zenratro.fblive.ui.room.manage.SharePopupWindow;
import com.zenratro.fblive.ui.widget.refresh.EmptyView;
import com.zenratro.fblive.ui.widget.refresh.LoadMoreView;
import com.zenratro.fblive.ui.widget.refresh.RefreshLayout;
import com.zenratro.fblive.ui.widget.refresh.RefreshListView;

import java.util.List;

public class SignSingerActivity extends BaseActivity {
	EmptyView emptyView;
	RefreshLayout refreshLayout;
	RefreshListView roomList;
	SingerLiveAdapter adapter;
	List<LiveVideo> rooms;
	/**
	 * Page number sent as p by both loaders; it starts at 1.
	 */
	int page = 1;
	private SharePopupWindow sharePopup;
	private ShareManager shareManager;

	private UserEventSubscriber userEventSubscriber = new SignSingerTaskCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("SignSingerActivity");
		setContentView(R.layout.activity_sign_singer);
		shareManager = new ShareManager(this);
		initViews();
		emptyView.showLoading();
		loadRoomList();
		EventPoster.register(userEventSubscriber);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventPoster.unregister(userEventSubscriber);
	}

	private void initViews() {
		emptyView = (EmptyView) findViewById(R.id.emptyview);
		refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
		roomList = (RefreshListView) findViewById(R.id.lv_sign_singer_list);
		// The empty header makes the list's item positions, as seen by the click listener, one
		// higher than the room indices.
		roomList.addHeaderView(new View(this));
		roomList.setLoadMoreView(new LoadMoreView(this));
		roomList.setOnLoadListener(new SignSingerLoadMoreListener(this));
		refreshLayout.setOnRefreshListener(new SignSingerRefreshListener(this));
		roomList.setOnItemClickListener(new SignSingerItemClickListener(this));
		emptyView.setOnClickListener(new SignSingerSignClickListener(this));
	}

	/**
	 * The response goes to the first-load callback, while loadMoreRoomList's goes to the load-more
	 * callback.
	 */
	final void loadRoomList() {
		RequestBuilder builder = new RequestBuilder();
		builder.setUrl("http://api.service.example/live_RoomList.ss");
		builder.putInt("type", 3);
		builder.putInt("p", page);
		HttpHelper.send(builder, new SignSingerListCallback(this));
	}

	final void loadMoreRoomList() {
		RequestBuilder builder = new RequestBuilder();
		builder.setUrl("http://api.service.example/live_RoomList.ss");
		builder.putInt("type", 3);
		builder.putInt("p", page);
		HttpHelper.send(builder, new SignSingerCallback(this));
	}

	/**
	 * True only when an adapter exists and holds at least one item.
	 */
	final boolean hasRooms() {
		return adapter != null && adapter.getCount() > 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		shareManager.onActivityResult(requestCode, resultCode, data);
	}

	public void showSharePopup(UserInfo userInfo) {
		if (sharePopup == null) {
			sharePopup = new SharePopupWindow(this, shareManager);
		}
		// Share content is rebuilt from the given user each time, and the popup instance is
		// reused.
		sharePopup.setShareContent(ShareContents.createShareContent(userInfo));
		sharePopup.showAtLocation(roomList, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
