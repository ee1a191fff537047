/*
 * Gives the continue-send button a press effect by shrinking it while it is held.
 */
package com.zenratro.fblive.ui.room.manage;

import android.view.MotionEvent;
import android.view.View;

class GiftTouchListener implements View.OnTouchListener {
    final GiftPopup owner;

    GiftTouchListener(GiftPopup owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Scales the button to 95% on press. Both ACTION_UP and ACTION_CANCEL restore full
            // size, so a drag off the button does not leave it shrunk.
            owner.sendContinueButton.setScaleX(0.95f);
            owner.sendContinueButton.setScaleY(0.95f);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            owner.sendContinueButton.setScaleX(1.0f);
            owner.sendContinueButton.setScaleY(1.0f);
            break;
        }
        // Returning false leaves the touch unconsumed, so the view still runs its normal handling
        // and the click listener fires.
        return false;
    }
}
