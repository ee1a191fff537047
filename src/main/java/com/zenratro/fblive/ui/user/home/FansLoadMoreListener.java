/*
 * Load-more callback for the fans list; it asks for the page after the current one.
 */
package com.zenratro.fblive.ui.user.home;

import com.zenratro.fblive.ui.widget.refresh.OnLoadListener;
import com.zenratro.fblive.ui.widget.refresh.RefreshRecyclerView;

class FansLoadMoreListener implements OnLoadListener<RefreshRecyclerView> {
    final UserFansFragment fragment;

    FansLoadMoreListener(UserFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad(RefreshRecyclerView recyclerView) {
        // The increment must come before loadNextPage, which sends pageIndex as "p".
        // FansPageHandler steps it back in onResult.
        fragment.pageIndex++;
        fragment.loadNextPage();
    }
}
