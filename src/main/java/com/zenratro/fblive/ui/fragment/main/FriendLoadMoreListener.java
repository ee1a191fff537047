package com.zenratro.fblive.ui.fragment.main;

import com.zenratro.fblive.ui.widget.refresh.OnLoadListener;
import com.zenratro.fblive.ui.widget.refresh.RefreshListView;

/**
 * Loads the next page of friends once the list is scrolled to its end.
 */
class FriendLoadMoreListener implements OnLoadListener<RefreshListView> {
    final FriendFragment fragment;

    FriendLoadMoreListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad(RefreshListView listView) {
        fragment.loadMoreFriends();
    }
}
