/*
 * Pull-to-refresh on the user home page: shows the spinner and posts UserHomeRefreshDoneTask on a
 * Handler bound to the current thread's looper.
 */
package com.zenratro.fblive.ui.activity.user;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class UserHomeSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final UserHomeActivity activity;

    UserHomeSwipeRefreshListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.swipeRefresh.setRefreshing(true);
        // The reload starts only after the 2000 ms delay, not at once.
        new Handler().postDelayed(new UserHomeRefreshDoneTask(this), 2000);
    }
}
