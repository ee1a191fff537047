/*
 * Moves the block list to the next page and requests it; BlackListMoreCallback steps page back if
 * the request fails.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.ui.widget.refresh.OnLoadListener;
import com.zenratro.fblive.ui.widget.refresh.RefreshListView;

class BlackListLoadMoreListener implements OnLoadListener<RefreshListView> {
    final BlackListActivity activity;

    BlackListLoadMoreListener(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad(RefreshListView listView) {
        activity.page++;
        activity.loadMore();
    }
}
