/*
 * Turns the users view's periodic refresh on or off from the list's scroll state: polling resumes
 * only when the list settles with its last visible child at or before a fixed adapter position,
 * and any scrolling cancels the pending poll.
 */
package com.zenratro.fblive.ui.view.room;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class UsersScrollListener extends RecyclerView.OnScrollListener {

    final RoomUsersView roomView;

    UsersScrollListener(RoomUsersView view) {
        roomView = view;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            View lastChild = recyclerView.getChildAt(recyclerView
                    .getChildCount() - 1);
            // With the threshold of 20, a last visible position of 15 re-arms the poll after the
            // delay, while 30 leaves auto-refresh off.
            if (recyclerView.getChildAdapterPosition(lastChild) <= RoomUsersView.scrollThreshold) {
                roomView.autoRefreshEnabled = true;
                roomView.postDelayed(roomView.autoRefreshRunnable, RoomUsersView.autoRefreshDelay);
            } else {
                roomView.autoRefreshEnabled = false;
            }
        } else {
            roomView.autoRefreshEnabled = false;
            roomView.removeCallbacks(roomView.autoRefreshRunnable);
        }
    }

}
