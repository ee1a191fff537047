package com.zenratro.fblive.ui.activity.room;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;

/**
 * Taps send likes; the first scroll of a gesture picks an axis, and later scrolls move along that
 * axis only.
 */
class RoomGestureListener implements GestureDetector.OnGestureListener {
   final BaseRoomActivity activity;

   RoomGestureListener(BaseRoomActivity var1) {
      this.activity = var1;
   }

   @Override
   public boolean onDown(MotionEvent var1) {
      return false;
   }

   @Override
   public void onShowPress(MotionEvent var1) {
   }

   @Override
   public boolean onSingleTapUp(MotionEvent var1) {
      // Taps within 500 ms of the last sent request only raise the count. Taps at 0, 200, 400 and
      // 900 ms: 0 sends, 200 and 400 raise the count to 3, and 900 sends c=3 and resets it to 1.
      if(this.activity.isReady) {
         this.activity.likeView.addLikes(this.activity.randomIndex, 1);
         long var2 = System.currentTimeMillis();
         if(this.activity.lastActionTime + 500L > var2) {
            ++this.activity.pageIndex;
         } else {
            this.activity.lastActionTime = var2;
            RequestBuilder var4 = new RequestBuilder();
            var4.setUrl("https://api.liveapp.example/live_Praise.ss");
            var4.putObject("u", UserSession.getLoginKey());
            var4.putLong("r", this.activity.roomId);
            var4.putInt("c", this.activity.pageIndex);
            var4.putInt("type", this.activity.randomIndex);
            HttpHelper.send(var4, this.activity.requestCallback);
            this.activity.pageIndex = 1;
         }
      }

      return false;
   }

   @Override
   public boolean onScroll(MotionEvent var1, MotionEvent var2, float var3, float var4) {
      // The axis is fixed on the first scroll, with ties going horizontal. Horizontal needs
      // isJoined and vertical needs isMuted, otherwise the gesture is locked. Starting a vertical
      // drag cancels the pending hideTask.
      if(this.activity.touchState == BaseRoomActivity.stateIdle) {
         if(Math.abs(var3) >= Math.abs(var4)) {
            this.activity.touchState = this.activity.isJoined?BaseRoomActivity.stateHorizontal:BaseRoomActivity.stateLocked;
         } else {
            this.activity.touchState = this.activity.isMuted?BaseRoomActivity.stateVertical:BaseRoomActivity.stateLocked;
            if(this.activity.touchState == BaseRoomActivity.stateVertical) {
               this.activity.roomLayout.removeCallbacks(this.activity.hideTask);
            }
         }
      }

      float var5;
      if(this.activity.touchState == BaseRoomActivity.stateHorizontal) {
         this.activity.closeButton.setVisibility(View.GONE);
         // touchStartX sums distanceX, which runs opposite to the finger, for onFling. Translation
         // is clamped to [0, width], so the layout only slides right.
         this.activity.touchStartX += var3;
         var5 = this.activity.uiRootLayout.getTranslationX() - var3;
         if(var5 < 0.0F) {
            var5 = 0.0F;
         } else if(var5 > this.activity.uiRootLayout.getWidth()) {
            var5 = this.activity.uiRootLayout.getWidth();
         }

         this.activity.uiRootLayout.setTranslationX(var5);
      } else if(this.activity.touchState == BaseRoomActivity.stateVertical) {
         // Clamped to plus or minus the roomLayout height.
         this.activity.touchStartY += var4;
         var5 = this.activity.roomLayout.getTranslationY() - var4;
         if(var5 < -this.activity.roomLayout.getHeight()) {
            var5 = -this.activity.roomLayout.getHeight();
         } else if(var5 > this.activity.roomLayout.getHeight()) {
            var5 = this.activity.roomLayout.getHeight();
         }

         this.activity.translateLayout(var5);
      }

      return false;
   }

   @Override
   public void onLongPress(MotionEvent var1) {
   }

   @Override
   public boolean onFling(MotionEvent var1, MotionEvent var2, float var3, float var4) {
      // A slide needs a drag past 1/8 of the width plus 500 px/s. At width 1080, that means more
      // than 135 px. Only horizontal slides consume the fling.
      if(this.activity.touchState == BaseRoomActivity.stateHorizontal) {
         if(this.activity.isPanelCollapsed) {
            if(this.activity.touchStartX < -this.activity.uiRootLayout.getWidth() / 8 && var3 > 500.0F) {
               this.activity.slideOutRoom();
               return true;
            }
         } else if(this.activity.touchStartX > this.activity.uiRootLayout.getWidth() / 8 && var3 < -500.0F) {
            this.activity.slideInRoom();
            return true;
         }
      } else if(this.activity.touchState == BaseRoomActivity.stateVertical) {
         if(this.activity.touchStartY < -this.activity.uiRootLayout.getHeight() / 8 && var4 > 500.0F) {
            this.activity.animateVerticalTo(false);
         } else if(this.activity.touchStartY > this.activity.uiRootLayout.getHeight() / 8 && var4 < -500.0F) {
            this.activity.animateVerticalTo(true);
         }
      }

      return false;
   }
}
