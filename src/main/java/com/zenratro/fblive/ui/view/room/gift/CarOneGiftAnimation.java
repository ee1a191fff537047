/*
 * Plays the first car gift in one of two mirrored directions chosen by playDirection: the root
 * view drives in diagonally while growing from half size, holds, then drives out while growing to
 * 1.3. The wheels spin throughout on an endless ValueAnimator, and during the hold the headlight
 * blinks through CarOneAnimatorListener, CarOneBlinkAnimationListener and CarOneBlinkRunnable,
 * which share the package-visible fields here. The end of either set stops the wheels and calls
 * hideAfter, and cancelHide tears down every animator and any pending blink step.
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

public class CarOneGiftAnimation extends GiftAnimator {

    private static final int MOVE_DURATION = 3000;
    private static final int BOUNCE_DURATION = 1500;
    private static final int FADE_DURATION = 1500;
    private static final int RESET_DELAY = 500;

    private View container;
    View light;
    SimpleDraweeView frontWheel;
    SimpleDraweeView backWheel;
    ValueAnimator wheelAnimator;
    /**
     * Blink cycles completed in the current playback; playDirection resets it to 0 and the blink
     * listener stops chaining once it reaches 3.
     */
    int blinkCount;
    Runnable blinkRunnable = new CarOneBlinkRunnable(this);
    AlphaAnimation blinkInAnimation;
    AlphaAnimation blinkOutAnimation;
    private Animation.AnimationListener blinkListener = new CarOneBlinkAnimationListener(this);
    Animator holdAnimator;
    AnimatorSet forwardSet;
    AnimatorSet backwardSet;
    private Animator.AnimatorListener setListener = new CarOneAnimatorListener(this);
    private float sinAngle = (float) Math.sin(0.4363323129985824); // sin 25°

    public CarOneGiftAnimation(RoomFullscreenGiftView giftFrameLayout, View root, int containerWidth, int ContainerHeight) {
        super(giftFrameLayout, root, containerWidth, ContainerHeight);
        container = this.root.findViewById(R.id.car_one_container);
        text = (TextView) this.root.findViewById(R.id.car_one_send_name);
        light = this.root.findViewById(R.id.car_one_light);
        frontWheel = (SimpleDraweeView) this.root.findViewById(R.id.car_one_front_wheel);
        backWheel = (SimpleDraweeView) this.root.findViewById(R.id.car_one_back_wheel);
        // Fixed tilts in 3D, set once; the wheel listener only changes the 2D rotation, so these
        // stay the same for the whole playback.
        frontWheel.setRotationX(-20);
        frontWheel.setRotationY(40);
        backWheel.setRotationX(-20);
        backWheel.setRotationY(50);

        initAnimations();
    }

    private void initAnimations() {
        // Rotate
        wheelAnimator = new ValueAnimator();
        wheelAnimator.setTarget(this);
        wheelAnimator.setDuration(400);
        wheelAnimator.setInterpolator(new LinearInterpolator());
        wheelAnimator.setRepeatCount(ValueAnimator.INFINITE);
        wheelAnimator.addUpdateListener(new CarOneWheelUpdateListener(this));
        // Runs 360 down to 0 over 400 ms and repeats forever, so the wheels make one
        // counterclockwise turn every 400 ms until cancelled.
        wheelAnimator.setFloatValues(360, 0);
        // Blink
        blinkInAnimation = new AlphaAnimation(0, 1);
        blinkInAnimation.setDuration(100);
        blinkInAnimation.setInterpolator(new LinearInterpolator());
        // fillAfter keeps the final alpha on the light between steps, so it stays dark through the
        // 300 gap and stays lit after the last fade-in.
        blinkInAnimation.setFillAfter(true);
        blinkInAnimation.setAnimationListener(blinkListener);
        blinkOutAnimation = new AlphaAnimation(1, 0);
        blinkOutAnimation.setDuration(100);
        blinkOutAnimation.setInterpolator(new LinearInterpolator());
        blinkOutAnimation.setFillAfter(true);
        blinkOutAnimation.setAnimationListener(blinkListener);

        // Bounce
        // Scale to 1f
        ObjectAnimator enterScaleX = ObjectAnimator.ofFloat(root, View.SCALE_X, .5f, 1f);
        ObjectAnimator enterScaleY = ObjectAnimator.ofFloat(root, View.SCALE_Y, .5f, 1f);
        // Move to origin
        ObjectAnimator enterTranslationX = ObjectAnimator.ofFloat(root, View.TRANSLATION_X, width, 0);
        // With the existing sin 25° value of about 0.4226 and a width of 1080, entry starts at
        // (1080, about -456) and moves down and left to (0, 0).
        ObjectAnimator enterTranslationY = ObjectAnimator.ofFloat(root, View.TRANSLATION_Y,
                -width * sinAngle, 0);
        // Exit
        // Scale up to 1.3
        ObjectAnimator exitScaleX = ObjectAnimator.ofFloat(root, View.SCALE_X, 1f, 1.3f);
        ObjectAnimator exitScaleY = ObjectAnimator.ofFloat(root, View.SCALE_Y, 1f, 1.3f);
        ObjectAnimator exitTranslationX = ObjectAnimator.ofFloat(root, View.TRANSLATION_X, 0,
                -width);
        ObjectAnimator exitTranslationY = ObjectAnimator.ofFloat(root, View.TRANSLATION_Y, 0,
                width * sinAngle);
        // Mirrored path: enter from the upper left (-width, -width * sinAngle) and leave toward
        // the lower right (width, width * sinAngle); the scale animators are reused unchanged.
        ObjectAnimator enterTranslationXMirror = ObjectAnimator.ofFloat(root, View.TRANSLATION_X, -width, 0);
        ObjectAnimator enterTranslationYMirror = ObjectAnimator.ofFloat(root, View.TRANSLATION_Y,
                -width * sinAngle, 0);
        // Mirrored exit
        ObjectAnimator exitTranslationXMirror = ObjectAnimator.ofFloat(root, View.TRANSLATION_X, 0,
                width);
        ObjectAnimator exitTranslationYMirror = ObjectAnimator.ofFloat(root, View.TRANSLATION_Y, 0,
                width * sinAngle);

        // Enter Set
        AnimatorSet enterSet = new AnimatorSet();//伸缩动画
        enterSet.play(enterScaleX).with(enterScaleY)
                .with(enterTranslationX).with(enterTranslationY);
        enterSet.setInterpolator(new DecelerateInterpolator());
        enterSet.setDuration(MOVE_DURATION);

        // Exit Set
        AnimatorSet exitSet = new AnimatorSet();//左下溜走动画
        exitSet.play(exitScaleX).with(exitScaleY)
                .with(exitTranslationX).with(exitTranslationY);
        exitSet.setInterpolator(new AccelerateInterpolator(0.7f));
        exitSet.setDuration(FADE_DURATION);

        // Batch animate
        holdAnimator = ObjectAnimator.ofFloat(root, View.ALPHA, 1, 1);//保持不动画
        holdAnimator.setDuration(BOUNCE_DURATION);
        // Listening on holdAnimator lets CarOneAnimatorListener start the blink exactly when the
        // hold begins; 3 blink cycles of 100 + 300 + 100 take about the same 1500.
        holdAnimator.addListener(setListener);

        // Animator
        forwardSet = new AnimatorSet();
        // Order is enter (3000), then hold (1500), then exit (1500); the durations set on the sets
        // override the children's own.
        forwardSet.play(enterSet).before(holdAnimator);
        forwardSet.play(holdAnimator).before(exitSet);
        forwardSet.play(exitSet);
        forwardSet.addListener(setListener);
        // Mirror
        AnimatorSet mirrorEnterSet = new AnimatorSet();
        // enterScaleX, enterScaleY, exitScaleX, exitScaleY and holdAnimator are the same instances
        // that forwardSet uses, so the two sets share those children.
        mirrorEnterSet.play(enterScaleX).with(enterScaleY)
                .with(enterTranslationXMirror).with(enterTranslationYMirror);
        mirrorEnterSet.setInterpolator(new DecelerateInterpolator());
        mirrorEnterSet.setDuration(MOVE_DURATION);
        AnimatorSet mirrorExitSet = new AnimatorSet();
        mirrorExitSet.play(exitScaleX).with(exitScaleY)
                .with(exitTranslationXMirror).with(exitTranslationYMirror);
        mirrorExitSet.setInterpolator(new AccelerateInterpolator(0.7f));
        mirrorExitSet.setDuration(FADE_DURATION);
        backwardSet = new AnimatorSet();
        backwardSet.play(mirrorEnterSet).before(holdAnimator);
        backwardSet.play(holdAnimator).before(mirrorExitSet);
        backwardSet.play(mirrorExitSet);
        backwardSet.addListener(setListener);
    }

    /**
     * Starts one playback: binds the combo through the base class, starts the wheels, resets the
     * blink count and picks a set by parity. Direction 4 plays forwardSet with container
     * unflipped, while 3 or -1 (because -1 % 2 is -1) flips container 180° around Y and plays
     * backwardSet.
     */
    public final void playDirection(int direction, GiftCombo combo) {
        // Even - right to left, odd - left to right
        super.bindGift(combo);
        light.setAlpha(1f);//starting
        wheelAnimator.start();
        blinkCount = 0;
        if (direction % 2 == 0) {
            container.setRotationY(0);
            container.setRotationX(0);
            forwardSet.start();
        } else {
            container.setRotationY(180);
            container.setRotationX(0);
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
        blinkInAnimation.cancel();
        blinkOutAnimation.cancel();
        if (backwardSet.isRunning()) backwardSet.cancel();
        if (forwardSet.isRunning()) forwardSet.cancel();
        root.removeCallbacks(blinkRunnable);
    }
}
