/*
 * Applies each frame of a ValueAnimator to the UI root layout's horizontal translation. The
 * animator must produce Float values, or the cast throws ClassCastException.
 */
package com.zenratro.fblive.ui.activity.room;

import android.animation.ValueAnimator;

class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   final BaseRoomActivity activity;

   TranslationUpdateListener(BaseRoomActivity roomActivity) {
      this.activity = roomActivity;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animation) {
      float translationX = (Float)animation.getAnimatedValue();
      this.activity.uiRootLayout.setTranslationX(translationX);
   }
}
