/*
 * A click on an active gift combo posts room event 103 through the room helper, carrying the
 * current gift's source.
 */
package com.zenratro.fblive.ui.view.room;

import android.view.View;

import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.ui.activity.room.BaseRoomActivity;

class GiftClickListener implements View.OnClickListener {
    final RoomContinueGiftView giftView;

    GiftClickListener(RoomContinueGiftView view) {
        this.giftView = view;
    }

    @Override
    public void onClick(View v) {
        // Nothing is posted after the combo ends and currentGift is null, or when the view is not
        // hosted by a BaseRoomActivity.
        if (this.giftView.currentGift != null && (this.giftView.getContext() instanceof BaseRoomActivity)) {
            EventPoster.postRoomEventWithCallback(((BaseRoomActivity) this.giftView.getContext()).getRoomHelper(), 103, null, this.giftView.currentGift.getSource());
        }
    }
}
