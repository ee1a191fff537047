/*
 * Pull-to-refresh for the user list: sets page back to 1 before requesting the list again, so
 * later load-more pages count from the start.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.ui.widget.refresh.RefreshLayout;

class UserListRefreshLayoutListener implements RefreshLayout.OnRefreshListener {

    final UserListActivity activity;

    UserListRefreshLayoutListener(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        activity.page = 1;
        activity.requestUserList();
    }
}
