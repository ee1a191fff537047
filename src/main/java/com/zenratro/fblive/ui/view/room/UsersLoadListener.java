/*
 * Answers the list's load-more callback by asking the users view to fetch the page after its
 * current page number, handing the reply to the view's refreshCallback.
 */
package com.zenratro.fblive.ui.view.room;

import com.zenratro.fblive.ui.widget.refresh.OnLoadListener;
import com.zenratro.fblive.ui.widget.refresh.RefreshRecyclerView;

class UsersLoadListener implements OnLoadListener<RefreshRecyclerView> {

    final RoomUsersView roomView;

    UsersLoadListener(RoomUsersView view) {
        roomView = view;
    }

    @Override
    public void onLoad(RefreshRecyclerView refreshListView) {
        roomView.requestUsers(roomView.page + 1, roomView.refreshCallback);
    }

}
