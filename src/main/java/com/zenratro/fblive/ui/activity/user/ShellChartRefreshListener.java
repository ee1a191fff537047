/*
 * Load-more handler for the shell chart list.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.ui.widget.refresh.OnLoadListener;
import com.zenratro.fblive.ui.widget.refresh.RefreshListView;

class ShellChartRefreshListener implements OnLoadListener<RefreshListView> {

    final ShellChartActivity activity;

    ShellChartRefreshListener(ShellChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad(RefreshListView view) {
        // Raised before loadMore so it asks for the next page; ShellChartMoreCallback lowers it
        // again when that request fails.
        activity.page = activity.page + 1;
        activity.loadMore();
    }
}
