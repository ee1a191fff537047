package com.zenratro.fblive.ui.activity.room;

import android.animation.ValueAnimator;

class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   final BaseRoomActivity activity;

   TranslationUpdateListener(BaseRoomActivity var1) {
      this.activity = var1;
   }

   /**
    * The animated value must be a Float; each frame sets the horizontal offset directly.
    */
   @Override
   public void onAnimationUpdate(ValueAnimator var1) {
      float var2 = (Float)var1.getAnimatedValue();
      this.activity.uiRootLayout.setTranslationX(var2);
   }
}
