/*
 * Plays a full-screen yacht gift effect. The hull sails in diagonally while growing, then holds
 * while the heart appears and a spark fades in. An arrow then crosses the screen while the heart
 * container grows and fades, and the hull sails out the other side. setupAnimators chains every
 * step once into mainAnimator, which bindGift restarts for each gift after resetting the heart
 * views. A shared YachtAnimatorListener shows the heart pieces as their steps start and calls
 * hideView when the chain ends, which also stops the water view.
 */
package com.zenratro.fblive.ui.view.room.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.gift.GiftCombo;
import com.zenratro.fblive.ui.view.room.RoomFullscreenGiftView;
import com.zenratro.fblive.util.ImageUrlUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class YachtGiftView extends GiftAnimator {
    private static final int decelerateDuration = 2500;//船驶入时长，毫秒
    private static final int accelerateDuration = 2000;//船驶离时长，毫秒
    private static final int fadeDuration = 500;
    /**
     * Multiplied by width to get the hull's vertical travel, so the hull moves along a fixed slope
     * rather than straight across.
     */
    private float offsetRatio;//船身运动角度比

    private SimpleDraweeView sdv_userhead;
    private WaterView waterView;
    private View hullContainer,heartContainer;
    /**
     * Package-private so YachtAnimatorListener can toggle these; heartFrames stays null unless the
     * heart image's drawable is an AnimationDrawable.
     */
    ImageView iv_heart;
    View heartSpark,heartArrow;
    AnimationDrawable heartFrames;

    /**
     * The listener identifies its events by comparing against these references, so they must keep
     * pointing at the animators that were built.
     */
    AnimatorSet mainAnimator,arrowAnimator;
    Animator fadeAnimator;
    private Animator.AnimatorListener animatorListener = new YachtAnimatorListener(this);

    public YachtGiftView(RoomFullscreenGiftView parent, View root, int width, int height) {
        super(parent, root, width, height);
        // The sine comes to about 0.42; with a width of 1080 the hull starts about 456 px above
        // its resting place.
        offsetRatio = (float) Math.sin(0.4363323129985824);

        waterView = root.findViewById(R.id.yacht_water_view);
        hullContainer = root.findViewById(R.id.yacht_hull_container);
        heartArrow = root.findViewById(R.id.yacht_heart_arrow);
        iv_heart = root.findViewById(R.id.yacht_heart);
        heartSpark = root.findViewById(R.id.yacht_heart_spark);
        text = root.findViewById(R.id.yacht_sender_name);
        sdv_userhead = root.findViewById(R.id.yacht_user_head);
        heartContainer = root.findViewById(R.id.yacht_heart_container);
        sdv_userhead.setRotationY(50);
        sdv_userhead.setRotation(-10);

        Drawable drawable = iv_heart.getDrawable();
        if(drawable instanceof AnimationDrawable) {
            heartFrames = (AnimationDrawable) drawable;
            // One-shot so the heart plays its frames once per start; it is stopped here so it
            // waits for the fade step to start it.
            heartFrames.setOneShot(true);
            heartFrames.stop();
        }

        setupAnimators();
    }

    private void setupAnimators() {
        mainAnimator = new AnimatorSet();

        //扁舟从侧方驶入屏幕中央，同时放大
        ObjectAnimator boatSX1 = ObjectAnimator.ofFloat(hullContainer, View.SCALE_X, .5f, 1);
        ObjectAnimator boatSY1 = ObjectAnimator.ofFloat(hullContainer, View.SCALE_Y, .5f, 1);
        // The hull enters from one width to the left and width*offsetRatio above, reaching 0,0
        // while scaling from half to full size.
        ObjectAnimator boatRX = ObjectAnimator.ofFloat(hullContainer, View.TRANSLATION_X, -width, 0);
        ObjectAnimator boatRY = ObjectAnimator.ofFloat(hullContainer, View.TRANSLATION_Y,
                -width * offsetRatio, 0);
        // Alpha goes from 1 to 1, so this step changes nothing on screen; it is a 500 ms pause
        // whose start and end drive the listener's heart changes.
        fadeAnimator = ObjectAnimator.ofFloat(hullContainer, View.ALPHA, 1, 1);
        fadeAnimator.setDuration(fadeDuration);

        //扁舟放大并离开画面
        ObjectAnimator boatSX2 = ObjectAnimator.ofFloat(hullContainer, View.SCALE_X, 1, 1.1f);
        ObjectAnimator boatSY2 = ObjectAnimator.ofFloat(hullContainer, View.SCALE_Y, 1, 1.1f);
        // Mirrors the entrance: the hull leaves toward one width right and width*offsetRatio
        // below, growing to 1.1x.
        ObjectAnimator boatRX2 = ObjectAnimator.ofFloat(hullContainer, View.TRANSLATION_X, 0, width);
        ObjectAnimator boatRY2 = ObjectAnimator.ofFloat(hullContainer, View.TRANSLATION_Y, 0,
                width * offsetRatio);

        //火花淡入
        Animator sparkAnimator = ObjectAnimator.ofFloat(heartSpark, View.ALPHA, 0, 1)
                .setDuration(1000);

        AnimatorSet boatShowAnimator = new AnimatorSet();
        boatShowAnimator.play(boatSX1).with(boatSY1).with(boatRX).with(boatRY);
        boatShowAnimator.setInterpolator(new DecelerateInterpolator());
        boatShowAnimator.setDuration(decelerateDuration);

        AnimatorSet boatEndAnimator = new AnimatorSet();
        boatEndAnimator.play(boatSX2).with(boatSY2).with(boatRX2).with(boatRY2);
        boatEndAnimator.setInterpolator(new AccelerateInterpolator(0.7f));
        boatEndAnimator.setDuration(accelerateDuration);

        final int arrowDuration;

        //箭矢在屏幕中出现
        arrowDuration = accelerateDuration;
        final ObjectAnimator arrowRX = ObjectAnimator.ofFloat(heartArrow, View.TRANSLATION_X,
                -width, width);
        arrowRX.setDuration(accelerateDuration);
        arrowRX.setInterpolator(new LinearInterpolator());

        // The arrow rises from 0.2*width below its line to 0 over the first second.
        ObjectAnimator arrowRYIn =
                ObjectAnimator.ofFloat(heartArrow, View.TRANSLATION_Y, width * 0.2f, 0);
        arrowRYIn.setDuration(1000);
        arrowRYIn.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator arrowRYOut =
                ObjectAnimator.ofFloat(heartArrow, View.TRANSLATION_Y, 0, width * 0.15f);
        arrowRYOut.setDuration(1000);
        arrowRYOut.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator arrowRotation =
                ObjectAnimator.ofFloat(heartArrow, View.ROTATION, -20, 20);
        arrowRotation.setDuration(arrowDuration);
        arrowRotation.setInterpolator(new LinearInterpolator());

        // Over 3 s the heart container grows to 1.3x and fades to 0; bindGift undoes this before
        // each new run.
        PropertyValuesHolder psx = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.3f);
        PropertyValuesHolder psy = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.3f);
        PropertyValuesHolder palpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0);
        ObjectAnimator heartMoveAnimator = ObjectAnimator
                .ofPropertyValuesHolder(heartContainer, psx, psy, palpha);
        heartMoveAnimator.setDuration(3000);
        heartMoveAnimator.setInterpolator(new LinearInterpolator());

        arrowAnimator = new AnimatorSet();
        // before() binds arrowRYOut to arrowRYIn, the play() target, so the drop starts at 1 s and
        // ends together with the 2 s sweep and rotation.
        arrowAnimator.play(arrowRYIn).with(arrowRX).with(arrowRotation).before(arrowRYOut);


        // Timing: entrance 0 to 2.5 s, pause 2.5 to 3 s, spark 3 to 4 s, arrow set 4 to 6 s
        // alongside the heart fade from 4 to 7 s, then the exit from 6 to 8 s, when the arrow set
        // ends.
        mainAnimator.play(boatShowAnimator).before(fadeAnimator);
        mainAnimator.play(fadeAnimator).before(sparkAnimator);
        mainAnimator.play(sparkAnimator).before(arrowAnimator);
        mainAnimator.play(arrowAnimator).with(heartMoveAnimator).before(boatEndAnimator);
        mainAnimator.play(boatEndAnimator);

        fadeAnimator.addListener(animatorListener);
        arrowAnimator.addListener(animatorListener);
        mainAnimator.addListener(animatorListener);
    }

    @Override
    public final void bindGift(GiftCombo combo) {
        UserInfo sender = combo.getSource();
        // Without a sender the avatar keeps the image it last showed.
        if (sender != null) {
            sdv_userhead.setImageURI(Uri.parse(ImageUrlUtils.buildImageUrl(sender.getHeadimg())));
        }
        // Clears the previous run's state: the heart pieces are hidden until the listener reveals
        // them, and the container is back at scale 1 and alpha 1.
        heartArrow.setVisibility(View.GONE);
        heartSpark.setVisibility(View.GONE);
        iv_heart.setVisibility(View.GONE);
        heartContainer.setAlpha(1);
        heartContainer.setScaleX(1);
        heartContainer.setScaleY(1);
        super.bindGift(combo);

        mainAnimator.start();
        waterView.start();
    }

    @Override
    protected void hideView() {
        waterView.stop();
        super.hideView();
    }

    @Override
    public final void cancelHide() {
        super.cancelHide();
        // The chain is cancelled only while it runs; the water view and heart frames are stopped
        // either way.
        if(mainAnimator.isRunning()) {
            mainAnimator.cancel();
        }
        waterView.stop();
        heartFrames.stop();
    }
}
