/*
 * Plays the second car gift in one of two mirrored directions chosen by playDirection: the root
 * view drives in diagonally from below while shrinking from 1.3 to normal size, holds, then leaves
 * diagonally upward while shrinking to half. The wheels spin on an endless ValueAnimator, and the
 * light and vent pipe blink through CarTwoBlinkAnimationListener and CarTwoBlinkRunnable, which
 * read the package-visible fields here. cancelHide detaches the blink listeners and playDirection
 * reattaches them, so every playback must start through playDirection.
 */
package com.zenratro.fblive.ui.view.room.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.gift.GiftCombo;
import com.zenratro.fblive.ui.view.room.RoomFullscreenGiftView;
import com.facebook.drawee.view.SimpleDraweeView;

public class CarTwoGiftAnimation extends GiftAnimator {

    private static final int MOVE_DURATION = 3000;
    private static final int BOUNCE_DURATION = 1500;
    private static final int FADE_DURATION = 1500;
    private static final int RESET_DELAY = 500;

    View light;
    SimpleDraweeView frontWheel;
    SimpleDraweeView backWheel;
    SimpleDraweeView ventPipe;
    ValueAnimator wheelAnimator;
    /**
     * Blink cycles completed in this playback; playDirection resets it to 0 and the blink listener
     * stops chaining at 3.
     */
    int blinkCount;
    AlphaAnimation blinkInAnimation;
    AlphaAnimation blinkOutAnimation;
    Runnable blinkRunnable = new CarTwoBlinkRunnable(this);
    private Animation.AnimationListener blinkListener = new CarTwoBlinkAnimationListener(this);
    Animator holdAnimator;
    AnimatorSet forwardSet;
    AnimatorSet backwardSet;
    /**
     * Attached to holdAnimator and to both direction sets.
     */
    private Animator.AnimatorListener setListener = new GiftHostAnimatorListener(this);

    private float sinAngle = (float) Math.sin(0.4363323129985824); // sin 25°

    private View container;

    public CarTwoGiftAnimation(RoomFullscreenGiftView giftFrameLayout, View root, int parentWidth, int parentHeight) {
        super(giftFrameLayout, root, parentWidth, parentHeight);
        container = this.root.findViewById(R.id.car_two_container);
        text = (TextView) this.root.findViewById(R.id.car_two_send_name);
        light = this.root.findViewById(R.id.car_two_light);
        frontWheel = (SimpleDraweeView) this.root.findViewById(R.id.car_two_front_wheel);
        backWheel = (SimpleDraweeView) this.root.findViewById(R.id.car_two_back_wheel);
        ventPipe = (SimpleDraweeView) this.root.findViewById(R.id.car_two_vent_pipe);
        // Fixed tilts in 3D, set once and left alone by the per-frame rotation; front and back use
        // different Y angles.
        frontWheel.setRotationX(-15);
        frontWheel.setRotationY(-60);
        backWheel.setRotationX(-15);
        backWheel.setRotationY(-50);
        initAnimations();
    }

    private void initAnimations() {
        // Rotate
        wheelAnimator = new ValueAnimator();
        wheelAnimator.setTarget(this);
        wheelAnimator.setDuration(400);
        wheelAnimator.setInterpolator(new LinearInterpolator());
        wheelAnimator.setRepeatCount(ValueAnimator.INFINITE);
        wheelAnimator.addUpdateListener(new RotationUpdateListener(this));//变换
        // 360 down to 0 every 400 ms, repeating until cancelHide cancels it.
        wheelAnimator.setFloatValues(360, 0);
        // Blink
        blinkInAnimation = new AlphaAnimation(0, 1);
        blinkInAnimation.setDuration(100);
        blinkInAnimation.setInterpolator(new LinearInterpolator());
        // fillAfter holds each step's final alpha on the light, keeping it dark through the 300
        // wait and lit after the last fade-in.
        blinkInAnimation.setFillAfter(true);
        blinkInAnimation.setAnimationListener(blinkListener);
        blinkOutAnimation = new AlphaAnimation(1, 0);
        blinkOutAnimation.setDuration(100);
        blinkOutAnimation.setInterpolator(new LinearInterpolator());
        blinkOutAnimation.setFillAfter(true);
        blinkOutAnimation.setAnimationListener(blinkListener);
        // Bounce
        // Scale to 1f
        ObjectAnimator enterScaleX = ObjectAnimator.ofFloat(root, View.SCALE_X, 1.3f, 1f);
        ObjectAnimator enterScaleY = ObjectAnimator.ofFloat(root, View.SCALE_Y, 1.3f, 1f);
        // Move to origin
        ObjectAnimator enterTranslationX = ObjectAnimator.ofFloat(root, View.TRANSLATION_X, width, 0);
        // Positive Y is downward on Android, so entry starts below and to the right of the origin;
        // with width 1080 and sin 25° ≈ 0.4226 that is (1080, about 456), and exit ends at (-1080,
        // about -456), up and to the left.
        ObjectAnimator enterTranslationY = ObjectAnimator.ofFloat(root, View.TRANSLATION_Y,
                width * sinAngle, 0);
        // Exit
        // Scale down to 0.5
        ObjectAnimator exitScaleX = ObjectAnimator.ofFloat(root, View.SCALE_X, 1f, 0.5f);
        ObjectAnimator exitScaleY = ObjectAnimator.ofFloat(root, View.SCALE_Y, 1f, 0.5f);
        ObjectAnimator exitTranslationX = ObjectAnimator.ofFloat(root, View.TRANSLATION_X, 0,
                -width);
        ObjectAnimator exitTranslationY = ObjectAnimator.ofFloat(root, View.TRANSLATION_Y, 0,
                -width * sinAngle);
        // Mirror
        ObjectAnimator enterTranslationXMirror = ObjectAnimator.ofFloat(root, View.TRANSLATION_X, -width, 0);
        ObjectAnimator enterTranslationYMirror = ObjectAnimator.ofFloat(root, View.TRANSLATION_Y,
                width * sinAngle, 0);
        // Mirrored exit
        ObjectAnimator exitTranslationXMirror = ObjectAnimator.ofFloat(root, View.TRANSLATION_X, 0,
                width);
        ObjectAnimator exitTranslationYMirror = ObjectAnimator.ofFloat(root, View.TRANSLATION_Y, 0,
                -width * sinAngle);
        // Enter Set
        AnimatorSet enterSet = new AnimatorSet();
        enterSet.play(enterScaleX).with(enterScaleY)//放大移入，反弹至正常大小
                .with(enterTranslationX).with(enterTranslationY);
        enterSet.setInterpolator(new DecelerateInterpolator());
        enterSet.setDuration(MOVE_DURATION);//3000ms
        // Exit Set
        AnimatorSet exitSet = new AnimatorSet();
        exitSet.play(exitScaleX).with(exitScaleY)
                .with(exitTranslationX).with(exitTranslationY);
        exitSet.setInterpolator(new AccelerateInterpolator(0.7f));
        exitSet.setDuration(FADE_DURATION);
        // Hold
        holdAnimator = ObjectAnimator.ofFloat(root, View.ALPHA, 1, 1);
        holdAnimator.setDuration(BOUNCE_DURATION);//1500ms
        holdAnimator.addListener(setListener);
        // Batch animate
        forwardSet = new AnimatorSet();
        // Forward order is enter 3000, hold 1500, exit 1500, which is 6000 in total; durations set
        // on a set override the children's own.
        forwardSet.play(enterSet).before(holdAnimator);
        forwardSet.play(holdAnimator).before(exitSet);
        forwardSet.play(exitSet);
        forwardSet.addListener(setListener);
        // Mirrored animate
        AnimatorSet enterSetMirror = new AnimatorSet();
        // Reuses the same scale animators and holdAnimator instances as forwardSet, so the two
        // sets share those children.
        enterSetMirror.play(enterScaleX).with(enterScaleY)
                .with(enterTranslationXMirror).with(enterTranslationYMirror);
        enterSetMirror.setInterpolator(new DecelerateInterpolator());
        enterSetMirror.setDuration(MOVE_DURATION);
        AnimatorSet exitSetMirror = new AnimatorSet();
        exitSetMirror.play(exitScaleX).with(exitScaleY)
                .with(exitTranslationXMirror).with(exitTranslationYMirror);
        exitSetMirror.setInterpolator(new AccelerateInterpolator(0.7f));
        exitSetMirror.setDuration(FADE_DURATION);
        backwardSet = new AnimatorSet();
        backwardSet.play(enterSetMirror).before(holdAnimator);
        backwardSet.play(holdAnimator).before(exitSetMirror);
        backwardSet.play(exitSetMirror);
        backwardSet.addListener(setListener);
    }

    /**
     * Starts one playback. The blink listeners are reattached first because cancelHide clears
     * them; without this, a playback after a cancel would never chain its blinks. Parity picks the
     * set: 2 plays forwardSet with container unflipped, while 5 or -3 (remainder -1) flips it 180°
     * around Y and plays backwardSet.
     */
    public final void playDirection(int direction, GiftCombo giftCombo) {
        // Even - right to left, odd - left to right
        super.bindGift(giftCombo);
        light.setAlpha(1f);
        blinkInAnimation.setAnimationListener(blinkListener);
        blinkOutAnimation.setAnimationListener(blinkListener);
        wheelAnimator.start();
        blinkCount = 0;
        if (direction % 2 == 0) {
            container.setRotationY(0);
            forwardSet.start();
        } else {
            container.setRotationY(180);
            backwardSet.start();
        }
    }

    @Override
    public final void bindGift(GiftCombo giftCombo) {
        // Playback starts through playDirection
    }

    @Override
    public final void cancelHide() {
        super.cancelHide();

        if (wheelAnimator.isRunning()) wheelAnimator.cancel();
        blinkInAnimation.setAnimationListener(null);
        blinkOutAnimation.setAnimationListener(null);
        blinkInAnimation.cancel();
        blinkOutAnimation.cancel();
        root.removeCallbacks(blinkRunnable);
        if (backwardSet.isRunning()) backwardSet.cancel();
        if (forwardSet.isRunning()) forwardSet.cancel();
    }
}
