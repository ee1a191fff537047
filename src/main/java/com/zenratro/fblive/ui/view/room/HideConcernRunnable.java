/*
 * Hides the users view's concern button when run; that view posts it on a delay after showing the
 * button.
 */
package com.zenratro.fblive.ui.view.room;

import android.view.View;

class HideConcernRunnable implements Runnable {

    final RoomUsersView roomView;

    HideConcernRunnable(RoomUsersView view) {
        roomView = view;
    }

    @Override
    public void run() {
        roomView.concernButton.setVisibility(View.GONE);
    }

}
