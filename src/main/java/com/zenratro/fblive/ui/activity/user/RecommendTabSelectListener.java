/*
 * Tab handler for the recommended-user screen: a tab change stores the new index as the activity's
 * order and refreshes.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.ui.widget.tab.FBTabHost;

class RecommendTabSelectListener implements FBTabHost.OnTabChangeListener {

    final RecommendUserActivity activity;

    RecommendTabSelectListener(RecommendUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChange(int newIndex, boolean clickedByUser) {
        // Reselecting the current tab, even programmatically, sends no request.
        if (activity.order != newIndex) {
            activity.order = newIndex;
            activity.refreshData();
        }
    }
}
