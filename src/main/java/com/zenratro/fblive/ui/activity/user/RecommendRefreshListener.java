/*
 * Load-more handler for the recommended-user list: advances the activity's page and asks for it.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.ui.widget.refresh.OnLoadListener;
import com.zenratro.fblive.ui.widget.refresh.RefreshListView;

class RecommendRefreshListener implements OnLoadListener<RefreshListView> {

    final RecommendUserActivity activity;

    RecommendRefreshListener(RecommendUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad(RefreshListView view) {
        // Raised before loadMore so the request asks for the next page; a failed page request in
        // RecommendUserPageCallback steps it back.
        activity.page = activity.page + 1;
        activity.loadMore();
    }
}
