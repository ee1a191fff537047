/*
 * Load-more for the user list: the page is raised by one before requestMoreUsers, so the request
 * asks for the next page.
 */
package com.zenratro.fblive.ui.activity.user;

import com.zenratro.fblive.ui.widget.refresh.OnLoadListener;
import com.zenratro.fblive.ui.widget.refresh.RefreshListView;

class UserListRefreshListener implements OnLoadListener<RefreshListView> {

    final UserListActivity activity;

    UserListRefreshListener(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad(RefreshListView view) {
        activity.page = activity.page + 1;
        activity.requestMoreUsers();
    }
}
