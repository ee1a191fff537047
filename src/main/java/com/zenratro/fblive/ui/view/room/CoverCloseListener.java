/*
 * A click hides the room cover and, when an activity is attached, records in the room helper's
 * panel flags that the cover is no longer visible.
 */
package com.zenratro.fblive.ui.view.room;

import android.view.View;

class CoverCloseListener implements View.OnClickListener {
    final RoomCoverView coverView;

    CoverCloseListener(RoomCoverView view) {
        this.coverView = view;
    }

    @Override
    public void onClick(View v) {
        this.coverView.setVisibility(View.GONE);
        if (this.coverView.activity != null) {
            this.coverView.activity.getRoomHelper().panelFlags.coverVisible = false;
        }
    }
}
