/*
 * Load-more handler for the signed-singer list: it advances the page counter and then asks
 * SignSingerActivity to load more.
 */
package com.zenratro.fblive.ui.activity;

import com.zenratro.fblive.ui.widget.refresh.OnLoadListener;
import com.zenratro.fblive.ui.widget.refresh.RefreshListView;

/**
 * 加载更多
 */
class SignSingerLoadMoreListener implements OnLoadListener<RefreshListView>{

    final SignSingerActivity activity;

    SignSingerLoadMoreListener(SignSingerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLoad(RefreshListView refreshView){
        // Incremented first so loadMoreRoomList sees the next page number.
        activity.page++;
        activity.loadMoreRoomList();
    }

}
