/*
 * Delayed end of a user home swipe refresh: reloads the user info through the listener's activity,
 * then hides the spinner.
 */
package com.zenratro.fblive.ui.activity.user;

class UserHomeRefreshDoneTask implements Runnable {

    final UserHomeSwipeRefreshListener listener;

    UserHomeRefreshDoneTask(UserHomeSwipeRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.loadUserInfo();
        listener.activity.swipeRefresh.setRefreshing(false);
    }
}
