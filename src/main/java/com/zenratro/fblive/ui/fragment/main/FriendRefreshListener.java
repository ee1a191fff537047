/*
 * On pull-to-refresh, resets paging to page 1 and starts a full friend reload, which also restamps
 * the staleness timer.
 */
package com.zenratro.fblive.ui.fragment.main;

import com.zenratro.fblive.ui.widget.refresh.RefreshLayout;

class FriendRefreshListener implements RefreshLayout.OnRefreshListener {

    final FriendFragment fragment;

    FriendRefreshListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(RefreshLayout view) {
        fragment.pageNum = 1;
        fragment.loadFriends();
    }

}
