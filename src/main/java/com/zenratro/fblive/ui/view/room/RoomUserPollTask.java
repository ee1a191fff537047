/*
 * While autoRefreshEnabled is true, requests page 1 of viewers through loadCallback and
 * reschedules itself after autoRefreshDelay; once the flag is false it neither requests nor
 * reschedules, which ends the loop.
 */
package com.zenratro.fblive.ui.view.room;

class RoomUserPollTask implements Runnable {
    final RoomUsersView roomView;

    RoomUserPollTask(RoomUsersView view) {
        roomView = view;
    }

    @Override
    public void run() {
        if (roomView.autoRefreshEnabled) {
            roomView.requestUsers(1, roomView.loadCallback);

            // make next run
            roomView.postDelayed(roomView.autoRefreshRunnable, RoomUsersView.autoRefreshDelay);
        }
    }
}
