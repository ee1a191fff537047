package com.zenratro.fblive.ui.fragment.main;

import android.widget.AbsListView;

/**
 * Loads the next older page of messages once the list is scrolled to its top.
 */
class ChatScrollListener implements AbsListView.OnScrollListener {

    final ChatFragment fragment;

    ChatScrollListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0 && fragment.hasMoreMessages && !fragment.loadingMessages) {
            fragment.loadingMessages = true;
            fragment.loadHistory();
        }
    }
}
