/*
 * Retry click on the user list's empty view: shows the loading state and reruns the first-page
 * request.
 */
package com.zenratro.fblive.ui.activity.user;

import android.view.View;

class UserListRetryClickListener implements View.OnClickListener {

    final UserListActivity activity;

    UserListRetryClickListener(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emptyView.showLoading();
        activity.requestUserList();
    }
}
