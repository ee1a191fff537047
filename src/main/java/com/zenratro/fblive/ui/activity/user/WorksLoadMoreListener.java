/*
 * Moves WorksActivity to the next page before requestMoreWorks runs; WorksMoreCallback steps page
 * back if that request fails.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.ui.widget.refresh.OnLoadListener;
import com.zenratro.fblive.ui.widget.refresh.RefreshRecyclerView;

class WorksLoadMoreListener implements OnLoadListener<RefreshRecyclerView> {
    final WorksActivity activity;

    WorksLoadMoreListener(WorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad(RefreshRecyclerView listView) {
        activity.page++;
        activity.requestMoreWorks();
    }
}
