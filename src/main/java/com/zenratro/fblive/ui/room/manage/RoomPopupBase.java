package com.zenratro.fblive.ui.room.manage;

import android.content.Context;

import com.zenratro.fblive.event.EventPoster;
import com.zenratro.fblive.ui.activity.room.BaseRoomActivity;
import com.zenratro.fblive.ui.activity.room.RoomOverlayManager;
import com.zenratro.fblive.ui.popup.BasePopup;

/** Base popup for room activities; posts a room event when shown and when dismissed. */
public class RoomPopupBase extends BasePopup {

    /**
     * Reset to false on each show. While it stays false, dismissing posts room event 106.
     */
    protected boolean giftSent = false;
    protected RoomOverlayManager roomState;

    public RoomPopupBase(Context context) {
        super(context);
        // The room helper is set only when the popup belongs to a BaseRoomActivity. Otherwise it
        // stays null and both show and dismiss post nothing.
        if (context instanceof BaseRoomActivity) {
            this.roomState = ((BaseRoomActivity) context).getRoomHelper();
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        this.giftSent = false;
        if (roomState != null) {
            // Posts room event 107 each time any subclass popup appears, before the subclass's own
            // onShow work runs after this super call.
            EventPoster.postRoomEvent(roomState, 107, null);
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (roomState != null && !this.giftSent) {
            EventPoster.postRoomEvent(roomState, 106, null);
        }
    }
}
