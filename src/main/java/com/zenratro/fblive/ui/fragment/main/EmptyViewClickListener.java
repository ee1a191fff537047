package com.zenratro.fblive.ui.fragment.main;

import android.view.View;

/**
 * A tap on the failed-state empty view loads the friends again.
 */
class EmptyViewClickListener implements View.OnClickListener {
    final FriendFragment fragment;

    EmptyViewClickListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.emptyView.showLoading();
        fragment.pageNum = 1;
        fragment.loadFriends();
    }
}
