/*
 * Feeds each Float value of a ValueAnimator to the activity's translateLayout, the same method
 * vertical drags in RoomGestureListener use.
 */
package com.zenratro.fblive.ui.activity.room;

import android.animation.ValueAnimator;

class VerticalUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   final BaseRoomActivity activity;

   VerticalUpdateListener(BaseRoomActivity roomActivity) {
      this.activity = roomActivity;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animation) {
      float offset = (Float)animation.getAnimatedValue();
      this.activity.translateLayout(offset);
   }
}
