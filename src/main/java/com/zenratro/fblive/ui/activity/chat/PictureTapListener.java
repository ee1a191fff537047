/*
 * Finishes the picture activity on any single tap. It then returns the inherited onSingleTapUp
 * result, false, so the tap is not reported as consumed.
 */
package com.zenratro.fblive.ui.activity.chat;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PictureTapListener extends GestureDetector.SimpleOnGestureListener {

    final PictureActivity activity;

    PictureTapListener(PictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        activity.finish();
        return super.onSingleTapUp(e);
    }
}
