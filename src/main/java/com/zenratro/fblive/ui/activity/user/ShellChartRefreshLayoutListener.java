/*
 * Pull-to-refresh for the shell chart: resets paging to the first page and reloads.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.ui.widget.refresh.RefreshLayout;

class ShellChartRefreshLayoutListener implements RefreshLayout.OnRefreshListener {

    final ShellChartActivity activity;

    ShellChartRefreshLayoutListener(ShellChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset before refreshData so the reload and later load-more pages count from page 1.
        activity.page = 1;
        activity.refreshData();
    }
}
