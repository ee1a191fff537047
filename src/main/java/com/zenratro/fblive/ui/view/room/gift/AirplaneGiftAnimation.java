/*
 * Plays the full-screen airplane gift. The airplane container flies in diagonally from the upper
 * right while growing from half size, rests at the origin, then leaves toward the lower left while
 * growing to 1.3. Every step is built once in the constructor into one AnimatorSet, so each
 * bindGift call only binds the combo through the base class and restarts that set. When the set
 * ends, AirplaneAnimationListener calls hideAfter, and cancelHide stops a running set after the
 * base class's own handling.
 */
package com.zenratro.fblive.ui.view.room.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.gift.GiftCombo;
import com.zenratro.fblive.ui.view.room.RoomFullscreenGiftView;

public class AirplaneGiftAnimation extends GiftAnimator {

    private static final int MOVE_DURATION = 3000;
    private static final int BOUNCE_DURATION = 1500;
    private static final int FADE_DURATION = 1500;
    private static final int RESET_DELAY = 500;

    private Animator.AnimatorListener endListener = new AirplaneAnimationListener(this);
    /**
     * Ratio of vertical to horizontal offset for the diagonal path: entry starts width * sinAngle
     * above the origin, and exit ends the same distance below it.
     */
    private float sinAngle = (float) Math.sin(0.4363323129985824);

    private View container;
    /**
     * Package-visible so AirplaneAnimationListener can tell the end of this set apart from other
     * animators.
     */
    AnimatorSet animatorSet;

    public AirplaneGiftAnimation(RoomFullscreenGiftView frameLayout, View root, int containerWidth, int containerHeight) {
        super(frameLayout, root, containerWidth, containerHeight);
        container = this.root.findViewById(R.id.airplane_container);
        text = (TextView) this.root.findViewById(R.id.airplane_sender_name);

        initAnimations();
    }

    private void initAnimations() {
        // Scale from half size
        ObjectAnimator enterScaleX = ObjectAnimator.ofFloat(container, View.SCALE_X, .5f, 1f);

        ObjectAnimator enterScaleY = ObjectAnimator.ofFloat(container, View.SCALE_Y, .5f, 1f);

        // Move to origin
        ObjectAnimator enterTranslationX = ObjectAnimator.ofFloat(container, View.TRANSLATION_X, width, 0);
        ObjectAnimator enterTranslationY = ObjectAnimator.ofFloat(container, View.TRANSLATION_Y,
                -(width * sinAngle), 0);

        // Exit
        // Scale up to 1.3
        ObjectAnimator exitScaleX = ObjectAnimator.ofFloat(container, View.SCALE_X, 1f, 1.3f);
        ObjectAnimator exitScaleY = ObjectAnimator.ofFloat(container, View.SCALE_Y, 1f, 1.3f);
        ObjectAnimator exitTranslationX = ObjectAnimator.ofFloat(container, View.TRANSLATION_X, 0,
                -width);
        ObjectAnimator exitTranslationY = ObjectAnimator.ofFloat(container, View.TRANSLATION_Y, 0,
                width * sinAngle);

        // Enter Set
        AnimatorSet enterSet = new AnimatorSet();//伸缩动画
        // The scale and both translations run together, so the path is a straight diagonal from
        // (width, -width * sinAngle) to (0, 0) while the size goes from 0.5 to 1.
        enterSet.play(enterScaleX).with(enterScaleY).with(enterTranslationX).with(enterTranslationY);
        enterSet.setInterpolator(new DecelerateInterpolator());
        // A duration set on an AnimatorSet overrides each child's own duration, so all four take
        // 3000 ms.
        enterSet.setDuration(MOVE_DURATION);

        // Exit Set
        AnimatorSet exitSet = new AnimatorSet();//左下溜走动画
        exitSet.play(exitScaleX).with(exitScaleY).with(exitTranslationX).with(exitTranslationY);
        exitSet.setInterpolator(new AccelerateInterpolator(0.7f));
        exitSet.setDuration(FADE_DURATION);

        // Alpha from 1 to 1 changes nothing visible; it only fills BOUNCE_DURATION so the airplane
        // rests at the origin between entry and exit.
        ObjectAnimator bounceAlpha = ObjectAnimator.ofFloat(container, View.ALPHA, 1, 1);//保持不动画
        bounceAlpha.setDuration(BOUNCE_DURATION);

        // Animator
        animatorSet = new AnimatorSet();
        // Chained as enter, then hold, then exit: 3000 + 1500 + 1500 = 6000 ms before the end
        // listener fires.
        animatorSet.play(enterSet).before(bounceAlpha);
        animatorSet.play(bounceAlpha).before(exitSet);
        animatorSet.play(exitSet);
        animatorSet.addListener(endListener);
    }

    @Override
    public final void bindGift(GiftCombo combo) {
        super.bindGift(combo);

        // Animated
        animatorSet.start();
    }

    @Override
    public final void cancelHide() {
        super.cancelHide();

        if (animatorSet.isRunning()) animatorSet.cancel();
    }
}
