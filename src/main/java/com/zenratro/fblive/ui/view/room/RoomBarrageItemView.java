/*
 * A barrage message row that slides across its container from right to left. bind fills in the
 * avatar, name and text, places the row at the container's right edge and posts the start.
 * runFlyAnimation then drives a linear 0..1 ValueAnimator whose updates move the row. When the
 * animation ends, the row returns itself to the container for recycling.
 */
package com.zenratro.fblive.ui.view.room;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.message.chat.TextChatMessage;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class RoomBarrageItemView extends LinearLayout implements Animator.AnimatorListener {
   private RoomBarrageViewContainerView container;
   private ValueAnimator animator;
   private TextView contentText;
   private TextView nameText;
   private SimpleDraweeView headImg;
   /**
    * A single task instance is reused, so bind posts the same Runnable each time.
    */
   private Runnable startTask=new BarrageStartTask(this);
   /**
    * The number of pixels the row travels: the container width plus the row's own width, so it
    * ends fully off the left edge.
    */
   Integer distance;
   /**
    * The starting translationX, taken as the container width when bind is called.
    */
   int startX;

   public RoomBarrageItemView(Context context) {
      this(context, null);
   }

   public RoomBarrageItemView(RoomBarrageViewContainerView container, Context context) {
      super(context);
      this.container = container;
      LayoutInflater.from(context)
              .inflate(R.layout.room_barrage_view, this);
      initViews();
   }

   public RoomBarrageItemView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public RoomBarrageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      LayoutInflater.from(context)
              .inflate(R.layout.room_barrage_view, this);
      initViews();
   }

   private void initViews() {
      contentText=((TextView) findViewById(R.id.tv_content));
      nameText=((TextView) findViewById(R.id.tv_name));
      headImg=((SimpleDraweeView) findViewById(R.id.img_head));
   }

   public SimpleDraweeView getHeadImg() {
      return headImg;
   }

   public void bind(TextChatMessage chatMessage) {
      // A translationX equal to the container width puts the row just past the right edge before
      // it moves.
      startX=container.getWidth();
      setTranslationX(startX);
      headImg.setTag(chatMessage.user);
      headImg.setImageURI(UriUtil.parseUriOrNull(ImageUrlUtils.buildImageUrl(chatMessage.user.getHeadimg())));
      contentText.setText(chatMessage.getContent());
      nameText.setText(chatMessage.user.getNickname());
      // runFlyAnimation reads this row's getWidth, which stays 0 until the view is laid out, so
      // the start is posted instead of run right away.
      postDelayed(startTask, 10);
   }

   final void runFlyAnimation() {
      if (animator == null) {
         animator=new ValueAnimator();
         animator.setInterpolator(new LinearInterpolator());
         animator.addUpdateListener(new BarrageAnimatorUpdater(this));
         animator.addListener(this);
      }
      // On Android, cancel also calls onAnimationEnd, so restarting a running row first sends it
      // to recycleBarrageItem.
      if (animator.isRunning()) {
         animator.cancel();
      }
      // The duration scales with distance so the speed stays at one container width per 4000 ms.
      // With a container of 1000 and a row of 500, distance is 1500 and the duration is 6000 ms.
      distance=this.container.getWidth() + getWidth();
      animator.setDuration(distance * 4000 / container.getWidth());
      animator.setFloatValues(0, 1);
      animator.start();
   }

   @Override
   public void onAnimationStart(Animator animation) {

   }

   @Override
   public void onAnimationEnd(Animator animation) {
      // This is reached on a normal finish and also after a cancel.
      if (container != null) {
         container.recycleBarrageItem(this);
      }
   }

   @Override
   public void onAnimationCancel(Animator animation) {

   }

   @Override
   public void onAnimationRepeat(Animator animation) {

   }

   /**
    * Does nothing if runFlyAnimation has not yet created the animator.
    */
   void cancelAnimation() {
      if (animator != null) {
         animator.cancel();
      }
   }
}
