/*
 * Finishes the room screen's slide animations. When either known animator ends, isAnimating is
 * cleared. The horizontal one then resets the room. The vertical one either applies a pending
 * vertical target or re-posts hideTask when roomState is non-zero.
 */
package com.zenratro.fblive.ui.activity.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SlideAnimationListener extends AnimatorListenerAdapter {
   final BaseRoomActivity activity;

    SlideAnimationListener(BaseRoomActivity roomActivity) {
      this.activity = roomActivity;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      if(animation == this.activity.horizontalAnimator) {
         this.activity.isAnimating = false;
         this.activity.resetRoom();
      } else if(animation == this.activity.verticalAnimator) {
         this.activity.isAnimating = false;
         // With a pending target, the room layout is hidden and hideTask is posted after one
         // second. resetLayout then receives the opposite of the target, and the target is cleared
         // so it applies only once.
         if(this.activity.verticalTargetOpen != null) {
            this.activity.roomLayout.setVisibility(View.GONE);
            this.activity.roomLayout.postDelayed(this.activity.hideTask, 1000L);
            BaseRoomActivity roomActivity = this.activity;
            boolean inverseTarget;
            if(!this.activity.verticalTargetOpen.booleanValue()) {
               inverseTarget = true;
            } else {
               inverseTarget = false;
            }

            roomActivity.resetLayout(inverseTarget);
            this.activity.verticalTargetOpen = null;
         } else if(this.activity.roomState != 0) {
            this.activity.roomLayout.postDelayed(this.activity.hideTask, 1000L);
         }
      }

   }
}
