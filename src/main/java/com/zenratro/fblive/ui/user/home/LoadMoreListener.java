/*
 * Advances the fragment's page counter before requesting the next works page, so the request sends
 * the incremented value. WorksMoreCallback decrements the counter again if that request fails.
 */
package com.zenratro.fblive.ui.user.home;

import com.zenratro.fblive.ui.widget.refresh.OnLoadListener;
import com.zenratro.fblive.ui.widget.refresh.RefreshRecyclerView;

/**
 * 加载更多作品Live
 */
class LoadMoreListener implements OnLoadListener<RefreshRecyclerView> {
    LoadMoreListener(UserWorksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad(RefreshRecyclerView recyclerView) {
        fragment.pageIndex += 1;
        fragment.loadMoreWorks();
    }

    final UserWorksFragment fragment;
}
