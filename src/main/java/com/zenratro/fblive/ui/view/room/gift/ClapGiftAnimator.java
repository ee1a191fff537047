/*
 * Plays the clap gift: an image rises and slides left along a curve, holds while its frame
 * animation replays, then the gift view is hidden. The constructor finds the image, prepares its
 * AnimationDrawable and builds one AnimatorSet that every later gift reuses. bindGift resets alpha
 * and starts the set, ClapAnimatorListener reacts to the fadeAnimator step, and cancelHide stops
 * both the set and the frames.
 */
package com.zenratro.fblive.ui.view.room.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.gift.GiftCombo;
import com.zenratro.fblive.ui.view.room.RoomFullscreenGiftView;
import com.zenratro.fblive.util.ScreenMetrics;

public class ClapGiftAnimator extends GiftAnimator {
    private Animator.AnimatorListener listener = new ClapAnimatorListener(this);
    AnimationDrawable clapDrawable;
    private ImageView clapImage;
    /**
     * A 1000 ms alpha hold at 1 that changes nothing visible; it is a timing marker whose start
     * and end the listener uses.
     */
    Animator fadeAnimator;
    private AnimatorSet clapSet;

    public ClapGiftAnimator(RoomFullscreenGiftView giftView, View root, int width, int height)
    {
        super(giftView, root, width, height);
        this.clapImage = ((ImageView)root.findViewById(R.id.clap_img));
        Drawable drawable = this.clapImage.getDrawable();
        if ((drawable instanceof AnimationDrawable)) {
            this.clapDrawable = ((AnimationDrawable)drawable);
            // One-shot so the frames play once per start; stop keeps them idle until the listener
            // starts them.
            this.clapDrawable.setOneShot(true);
            this.clapDrawable.stop();
        }
        createAnimators();
    }

    private void createAnimators() {
        ScreenMetrics screenMetrics = new ScreenMetrics(this.root.getContext());

        // Horizontal target is half the width to the left plus dpToPx(44). Example: width 1080 and
        // toPx giving 132 yields -540 + 132 = -408.
        float upto = -this.width / 2 + screenMetrics.dpToPx(44.0F);
        ObjectAnimator left = ObjectAnimator.ofFloat(this.clapImage, View.TRANSLATION_X, new float[] { 0.0F, 0.0F + upto });
        left.setDuration(1000L);
        left.setInterpolator(new LinearInterpolator());

        // -this.width / 2 is integer division, so width 1080 and width 1081 both give -540; the
        // rise decelerates over 600 ms while left runs its full 1000 ms.
        ObjectAnimator upOne = ObjectAnimator.ofFloat(this.clapImage, View.TRANSLATION_Y, new float[] { 0.0F, -this.width / 2 });
        upOne.setInterpolator(new DecelerateInterpolator());
        upOne.setDuration(600L);

        // Drops from -width/2 to upto during the last 400 ms of left, so both axes finish at 1000
        // ms; with width 1080 and upto -408 the image ends at (-408, -408).
        ObjectAnimator downOne = ObjectAnimator.ofFloat(this.clapImage, View.TRANSLATION_Y, new float[] { -this.width / 2, 0.0F + upto });
        downOne.setDuration(400L);
        downOne.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator beforeFadeOut = ObjectAnimator.ofFloat(this.clapImage, View.ALPHA, new float[] { 1.0F, 1.0F });
        beforeFadeOut.setDuration(200L);

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this.clapImage, View.ALPHA, new float[] { 1.0F, 0.0F });
        fadeOut.setDuration(400L);
        fadeOut.setInterpolator(new LinearInterpolator());

        this.fadeAnimator = ObjectAnimator.ofFloat(this.clapImage, View.ALPHA, new float[] { 1.0F, 1.0F });
        this.fadeAnimator.setDuration(1000L);

        this.clapSet = new AnimatorSet();
        // Each before() starts its target when the played animator ends, giving (ms): upOne and
        // left 0, downOne 600–1000, beforeFadeOut 1000–1200, fadeAnimator 1200–2200, fadeOut
        // 2200–2600.
        this.clapSet.play(upOne).with(left).before(downOne);
        this.clapSet.play(downOne).before(beforeFadeOut);
        this.clapSet.play(beforeFadeOut).before(this.fadeAnimator);
        this.clapSet.play(this.fadeAnimator).before(fadeOut);

        this.fadeAnimator.addListener(this.listener);
    }

    @Override
    protected void hideView() {
        this.clapDrawable.stop();
        super.hideView();
    }

    @Override
    public final void bindGift(GiftCombo gift) {
        super.bindGift(gift);
        // fadeOut leaves alpha at 0, so it must be restored before the set starts again.
        this.clapImage.setAlpha(1.0F);
        this.clapSet.start();
    }

    @Override
    public final void cancelHide() {
        super.cancelHide();
        // super.cancelHide runs first, so the cancelled flag is already set if cancelling a
        // running fadeAnimator reports its end and hideView runs.
        if (this.clapSet.isRunning()) {
            this.clapSet.cancel();
        }
        this.clapDrawable.stop();
    }
}
