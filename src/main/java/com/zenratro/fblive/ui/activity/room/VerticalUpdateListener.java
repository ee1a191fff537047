package com.zenratro.fblive.ui.activity.room;

import android.animation.ValueAnimator;

class VerticalUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   final BaseRoomActivity activity;

   VerticalUpdateListener(BaseRoomActivity var1) {
      this.activity = var1;
   }

   /**
    * Goes through translateLayout, the same path a vertical drag uses.
    */
   @Override
   public void onAnimationUpdate(ValueAnimator var1) {
      float var2 = (Float)var1.getAnimatedValue();
      this.activity.translateLayout(var2);
   }
}
