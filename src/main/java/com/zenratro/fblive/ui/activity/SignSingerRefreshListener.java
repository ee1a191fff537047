/*
 * Pull-to-refresh handler for the signed-singer list that resets to page 1 before reloading, so a
 * later load-more continues at page 2.
 */
package com.zenratro.fblive.ui.activity;

import com.zenratro.fblive.ui.widget.refresh.RefreshLayout;

/**
 * 下拉刷新
 */
class SignSingerRefreshListener implements RefreshLayout.OnRefreshListener{

    final SignSingerActivity activity;

    SignSingerRefreshListener(SignSingerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout){
        activity.page = 1;
        activity.loadRoomList();
    }
}
