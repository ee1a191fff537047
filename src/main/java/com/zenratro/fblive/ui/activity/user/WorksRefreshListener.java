/*
 * A refresh resets WorksActivity to page 1 before requestWorks runs, so the reload starts from the
 * first page.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.ui.widget.refresh.RefreshLayout;

class WorksRefreshListener implements RefreshLayout.OnRefreshListener {
    final WorksActivity activity;

    WorksRefreshListener(WorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        activity.page = 1;
        activity.requestWorks();
    }
}
