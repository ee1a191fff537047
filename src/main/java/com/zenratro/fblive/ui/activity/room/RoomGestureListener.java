/*
 * Handles touch gestures on a room screen for a GestureDetector. Taps add like animations and
 * batch like reports to the server. The first scroll while idle fixes the gesture's direction.
 * That direction decides whether later scrolls slide the UI root layout sideways or move the room
 * layout vertically. A fling past an eighth of the layout, faster than 500 pixels per second,
 * finishes the slide.
 */
package com.zenratro.fblive.ui.activity.room;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;

class RoomGestureListener implements GestureDetector.OnGestureListener {
   final BaseRoomActivity activity;

   RoomGestureListener(BaseRoomActivity roomActivity) {
      this.activity = roomActivity;
   }

   @Override
   public boolean onDown(MotionEvent event) {
      return false;
   }

   @Override
   public void onShowPress(MotionEvent event) {
   }

   @Override
   public boolean onSingleTapUp(MotionEvent event) {
      if(this.activity.isReady) {
         this.activity.likeView.addLikes(this.activity.likeType, 1);
         long now = System.currentTimeMillis();
         // Example: a report sent at t=1000 followed by taps at 1200 and 1400 raises likeCount
         // from 1 to 3. A tap at 1600 is past 1500, so it sends c=3 and resets likeCount to 1. The
         // sending tap thus starts the next batch.
         if(this.activity.lastActionTime + 500L > now) {
            ++this.activity.likeCount;
         } else {
            this.activity.lastActionTime = now;
            RequestBuilder request = new RequestBuilder();
            request.setUrl("https://api.liveapp.example/live_Praise.ss");
            request.putObject("u", UserSession.getLoginKey());
            request.putLong("r", this.activity.roomId);
            request.putInt("c", this.activity.likeCount);
            request.putInt("type", this.activity.likeType);
            HttpHelper.send(request, this.activity.requestCallback);
            this.activity.likeCount = 1;
         }
      }

      return false;
   }

   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      // Direction is chosen only while touchState is stateIdle. Horizontal needs isJoined and
      // vertical needs isMuted; otherwise the state becomes stateLocked and later scrolls move
      // nothing.
      if(this.activity.touchState == BaseRoomActivity.stateIdle) {
         if(Math.abs(distanceX) >= Math.abs(distanceY)) {
            this.activity.touchState = this.activity.isJoined?BaseRoomActivity.stateHorizontal:BaseRoomActivity.stateLocked;
         } else {
            this.activity.touchState = this.activity.isMuted?BaseRoomActivity.stateVertical:BaseRoomActivity.stateLocked;
            if(this.activity.touchState == BaseRoomActivity.stateVertical) {
               this.activity.roomLayout.removeCallbacks(this.activity.hideTask);
            }
         }
      }

      float translation;
      if(this.activity.touchState == BaseRoomActivity.stateHorizontal) {
         this.activity.closeButton.setVisibility(View.GONE);
         // touchStartX sums the scroll distances, which are positive when the finger moves left,
         // for onFling to judge. The translation is clamped to 0..width, so the layout only moves
         // right of its rest position.
         this.activity.touchStartX += distanceX;
         translation = this.activity.uiRootLayout.getTranslationX() - distanceX;
         if(translation < 0.0F) {
            translation = 0.0F;
         } else if(translation > this.activity.uiRootLayout.getWidth()) {
            translation = this.activity.uiRootLayout.getWidth();
         }

         this.activity.uiRootLayout.setTranslationX(translation);
      } else if(this.activity.touchState == BaseRoomActivity.stateVertical) {
         // Same bookkeeping vertically, clamped to plus or minus the room layout height and
         // applied through translateLayout.
         this.activity.touchStartY += distanceY;
         translation = this.activity.roomLayout.getTranslationY() - distanceY;
         if(translation < -this.activity.roomLayout.getHeight()) {
            translation = -this.activity.roomLayout.getHeight();
         } else if(translation > this.activity.roomLayout.getHeight()) {
            translation = this.activity.roomLayout.getHeight();
         }

         this.activity.translateLayout(translation);
      }

      return false;
   }

   @Override
   public void onLongPress(MotionEvent event) {
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      if(this.activity.touchState == BaseRoomActivity.stateHorizontal) {
         if(this.activity.isPanelCollapsed) {
            // With an 800 px wide root, a collapsed panel slides out only if touchStartX is below
            // -100 (finger moved right over 100 px) and velocityX exceeds 500. An open panel
            // slides in on the mirror condition.
            if(this.activity.touchStartX < -this.activity.uiRootLayout.getWidth() / 8 && velocityX > 500.0F) {
               this.activity.slideOutRoom();
               return true;
            }
         } else if(this.activity.touchStartX > this.activity.uiRootLayout.getWidth() / 8 && velocityX < -500.0F) {
            this.activity.slideInRoom();
            return true;
         }
      } else if(this.activity.touchState == BaseRoomActivity.stateVertical) {
         // A downward fling past an eighth of the root height animates toward false; an upward one
         // animates toward true.
         if(this.activity.touchStartY < -this.activity.uiRootLayout.getHeight() / 8 && velocityY > 500.0F) {
            this.activity.animateVerticalTo(false);
         } else if(this.activity.touchStartY > this.activity.uiRootLayout.getHeight() / 8 && velocityY < -500.0F) {
            this.activity.animateVerticalTo(true);
         }
      }

      return false;
   }
}
