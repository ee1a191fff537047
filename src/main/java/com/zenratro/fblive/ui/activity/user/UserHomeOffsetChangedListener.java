/*
 * Links the app bar's collapse to the page: swipe refresh works only at full expansion, and the
 * title bar fades in as the bar collapses.
 */
package com.zenratro.fblive.ui.activity.user;

import android.support.design.widget.AppBarLayout;

import com.zenratro.fblive.util.ScreenMetrics;

class UserHomeOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {

    final UserHomeActivity activity;

    UserHomeOffsetChangedListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset >= 0) {
            activity.swipeRefresh.setEnabled(true);
        } else {
            activity.swipeRefresh.setEnabled(false);
        }
        // Computed once, from the first measured bar height minus 106dp, and reused after that.
        if (activity.collapseRange == null) {
            activity.collapseRange = appBarLayout.getHeight() -
                    new ScreenMetrics(activity).dpToPx(106f);
        }
        // Example: a height of 600px minus 212px (106dp at density 2) gives 388, so an offset of
        // -194 gives alpha 0.5.
        activity.titleBarLayout.setAlpha(Math.abs((float) verticalOffset / activity.collapseRange));
    }
}
