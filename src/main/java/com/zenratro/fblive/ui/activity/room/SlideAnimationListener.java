package com.zenratro.fblive.ui.activity.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SlideAnimationListener extends AnimatorListenerAdapter {
   final BaseRoomActivity activity;

    SlideAnimationListener(BaseRoomActivity var1) {
      this.activity = var1;
   }

   /**
    * One listener serves both animators and tells them apart by reference. After a vertical move
    * with a target, it hides roomLayout, reposts hideTask after 1 s, resets with the inverse
    * target, and clears the target so later ends skip this.
    */
   @Override
   public void onAnimationEnd(Animator var1) {
      if(var1 == this.activity.horizontalAnimator) {
         this.activity.isAnimating = false;
         this.activity.resetRoom();
      } else if(var1 == this.activity.verticalAnimator) {
         this.activity.isAnimating = false;
         if(this.activity.verticalTargetOpen != null) {
            // 8 is View.GONE.
            this.activity.roomLayout.setVisibility(View.GONE);
            this.activity.roomLayout.postDelayed(this.activity.hideTask, 1000L);
            BaseRoomActivity var3 = this.activity;
            boolean var4;
            if(!this.activity.verticalTargetOpen.booleanValue()) {
               var4 = true;
            } else {
               var4 = false;
            }

            var3.resetLayout(var4);
            this.activity.verticalTargetOpen = null;
         } else if(this.activity.roomState != 0) {
            this.activity.roomLayout.postDelayed(this.activity.hideTask, 1000L);
         }
      }

   }
}
