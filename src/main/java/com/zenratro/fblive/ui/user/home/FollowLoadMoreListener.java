/*
 * Load-more callback for the follow list; it requests the page after the current one.
 */
package com.zenratro.fblive.ui.user.home;

import com.zenratro.fblive.ui.widget.refresh.OnLoadListener;
import com.zenratro.fblive.ui.widget.refresh.RefreshRecyclerView;

class FollowLoadMoreListener implements OnLoadListener<RefreshRecyclerView> {
    final UserFollowFragment fragment;

    FollowLoadMoreListener(UserFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad(RefreshRecyclerView recyclerView) {
        // pageIndex is advanced first because loadNextPage sends it as "p". FollowPageHandler
        // moves it back in onResult.
        fragment.pageIndex++;
        fragment.loadNextPage();
    }
}
