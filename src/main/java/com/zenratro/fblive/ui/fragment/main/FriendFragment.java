/*
 * Shows the signed-in user's friends in a pull-to-refresh list with load-more paging, an alphabet
 * index and an empty view. The friend list lives in a static field shared by every instance;
 * setFriendList replaces it and notifies every registered FriendListListener, and each fragment
 * registers its own listener in onCreate and removes it in onDestroy. A full reload goes through
 * HttpHelper with FriendListCallback and the next page with FriendPageCallback, both sending the
 * login key from UserSession. The listener classes in this package read and write the
 * package-private view, adapter and page fields.
 */
package com.zenratro.fblive.ui.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.profile.SortableUser;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.chat.FriendListAdapter;
import com.zenratro.fblive.ui.fragment.base.BaseFragment;
import com.zenratro.fblive.ui.room.fragment.RoomFriendFragment;
import com.zenratro.fblive.ui.widget.AlphabetView;
import com.zenratro.fblive.ui.widget.refresh.EmptyView;
import com.zenratro.fblive.ui.widget.refresh.LoadMoreView;
import com.zenratro.fblive.ui.widget.refresh.RefreshLayout;
import com.zenratro.fblive.ui.widget.refresh.RefreshListView;
import com.zenratro.fblive.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表界面
 */
public class FriendFragment extends BaseFragment {

    RefreshLayout refreshLayout;
    RefreshListView listView;
    EmptyView emptyView;
    TextView selectTip;

    FriendListAdapter adapter;

    /**
     * Shared by all instances and possibly null until the first setFriendList; the adapter is
     * built from whatever it holds when initViews runs.
     */
    static List<SortableUser> friendList;
    private static List<FriendListListener> friendListListeners = new ArrayList<FriendListListener>();

    /**
     * Page number sent with load-more requests, reset to 1 on pull-to-refresh.
     */
    int pageNum = 1;
    /**
     * Time of the last full reload; it starts at 0, so the first refreshIfStale call always loads.
     */
    private long lastRefreshTime;

    /**
     * Minimum gap between full reloads started by refreshIfStale.
     */
    static final int REFRESH_INTERVAL_MS = 30000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The inflated view is kept and returned again on later calls, so initViews runs only once
        // per instance.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_friend, container, false);
            initViews();
        }
        return rootView;
    }

    protected void initViews() {
        emptyView = (EmptyView) rootView.findViewById(R.id.emptyview);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refresh_layout);
        listView = (RefreshListView) rootView.findViewById(R.id.lv_user_list);
        selectTip = (TextView) rootView.findViewById(R.id.tv_select_character);

        AlphabetView alphabetView = (AlphabetView) rootView.findViewById(R.id.alphabet_view);
        if (alphabetView != null) {
            alphabetView.setOnCharacterSelectListener(new AlphabetSelectListener(this));
        }

        LoadMoreView loadMoreView = new LoadMoreView(getActivity());
        listView.setLoadMoreView(loadMoreView);
        listView.setOnItemClickListener(new FriendItemClickListener(this));
        listView.setOnLoadListener(new FriendLoadMoreListener(this));

        refreshLayout.setOnRefreshListener(new FriendRefreshListener(this));

        emptyView.setOnClickListener(new EmptyViewClickListener(this));

        // The third argument is true only when this instance is a RoomFriendFragment.
        adapter = new FriendListAdapter(friendList, getActivity(), this instanceof RoomFriendFragment);
        listView.setAdapter(adapter);

        emptyView.setVisibility(View.GONE);
        listView.finishLoad(false);
    }

    protected void openUserHome(SortableUser user) {
        ActivityLauncher.openUserHome(getActivity(), user.getId());

    }

    final void loadFriends() {
        // Stamped when the request is sent, not when it answers, so refreshIfStale will not start
        // a second reload within 30 seconds while one is still running.
        lastRefreshTime = System.currentTimeMillis();
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setUrl("http://api.service.example/user_MyFriendsList.ss");
        requestBuilder.putObject("u", (Object) UserSession.getLoginKey());
        HttpHelper.send(requestBuilder, new FriendListCallback(this));
    }

    final void loadMoreFriends() {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setUrl("http://api.service.example/user_MyFriendsList.ss");
        requestBuilder.putObject("u", (Object) UserSession.getLoginKey());
        requestBuilder.putInt("pagenum", pageNum);
        HttpHelper.send(requestBuilder, new FriendPageCallback(this));
    }

    final boolean hasFriends() {
        return adapter != null && adapter.getCount() > 0;
    }

    public void refreshIfStale() {
        // Reloads only when more than 30000 ms have passed: after a load at t = 100000, calls up
        // to t = 130000 do nothing and the next one reloads. The loading state is shown only when
        // there is no list to display yet.
        if (lastRefreshTime + REFRESH_INTERVAL_MS < System.currentTimeMillis()) {
            if (friendList == null || friendList.size() == 0) {
                emptyView.showLoading();
            }
            loadFriends();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("FriendFragment");
        addListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeListener(listener);
    }

    /**
     * Replaces the shared list and notifies each registered listener in registration order, on the
     * caller's thread.
     */
    static void setFriendList(List<SortableUser> users) {
        friendList = users;

        for (FriendListListener listener : friendListListeners) {
            listener.onFriendListChanged();
        }
    }

    static interface FriendListListener {
        void onFriendListChanged();
    }

    static void addListener(FriendListListener listener){
        friendListListeners.add(listener);
    }

    static void removeListener(FriendListListener listener){
        friendListListeners.remove(listener);
    }

    /**
     * Created at construction, so it exists before onCreate registers it; onDestroy removes this
     * same instance, which drops the static list's reference to this fragment.
     */
    private FriendListListener listener = new FriendListChangeListener(this);
}
