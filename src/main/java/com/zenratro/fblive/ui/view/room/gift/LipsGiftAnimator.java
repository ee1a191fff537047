/*
 * Plays the lips gift: the whole root zooms in, the lips image then grows in two steps, and two
 * hearts pop in while their container shifts diagonally, grows and dims. Every child animator is
 * joined into one lipsSet built in the constructor and reused for every gift. bindGift resets the
 * view properties the set changes and starts it, LipsAnimatorListener hides the view when the set
 * ends, and cancelHide stops it.
 */
package com.zenratro.fblive.ui.view.room.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zenratro.fblive.R;
import com.zenratro.fblive.gift.GiftCombo;
import com.zenratro.fblive.ui.view.room.RoomFullscreenGiftView;
import com.facebook.drawee.view.SimpleDraweeView;

public class LipsGiftAnimator extends GiftAnimator {
    private Animator.AnimatorListener listener = new LipsAnimatorListener(this);
    private View heartContainer;
    private SimpleDraweeView lipsImage;
    private SimpleDraweeView heartOne;
    private SimpleDraweeView heartTwo;
    /**
     * Package-visible so LipsAnimatorListener can recognise the end of the whole set.
     */
    AnimatorSet lipsSet;

    public LipsGiftAnimator(RoomFullscreenGiftView giftView, View root, int width, int height)
    {
        super(giftView, root, width, height);
        this.heartContainer = root.findViewById(R.id.lips_heart_container);
        this.lipsImage = (SimpleDraweeView)root.findViewById(R.id.lips_img);
        this.heartOne = ((SimpleDraweeView)root.findViewById(R.id.lips_heart_one));
        this.heartTwo = ((SimpleDraweeView)root.findViewById(R.id.lips_heart_two));
        createAnimators();
    }

    private void createAnimators() {
        PropertyValuesHolder lipsHolder1 = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[] { 0.1F, 1.0F });
        PropertyValuesHolder lipsHolder2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[] { 0.1F, 1.0F });
        // Scales the entire root, not only the lips, from 10% to full size during the first 400
        // ms.
        ObjectAnimator zoomIn = ObjectAnimator.ofPropertyValuesHolder(this.root, new PropertyValuesHolder[] { lipsHolder1, lipsHolder2 });
        zoomIn.setDuration(400L);

        PropertyValuesHolder lipsHolder3 = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[] { 1.0F, 1.4F });
        PropertyValuesHolder lipsHolder4 = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[] { 1.0F, 1.4F });
        // Lips grow 1.0 to 1.4 in 400 ms, then lipsScaleTwo continues 1.4 to 2.2 in 800 ms, so the
        // scale has no jump between steps.
        ObjectAnimator lipsScaleOne = ObjectAnimator.ofPropertyValuesHolder(this.lipsImage, new PropertyValuesHolder[] { lipsHolder3, lipsHolder4 });
        lipsScaleOne.setDuration(400L);

        PropertyValuesHolder lipsHolder5 = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[] { 1.4F, 2.2F });
        PropertyValuesHolder lipsHolder6 = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[] { 1.4F, 2.2F });
        ObjectAnimator lipsScaleTwo = ObjectAnimator.ofPropertyValuesHolder(this.lipsImage, new PropertyValuesHolder[] { lipsHolder5, lipsHolder6 });
        lipsScaleTwo.setDuration(800L);

        // Core timeline (ms): zoomIn 0–400, lipsScaleOne 400–800, lipsScaleTwo 800–1600.
        this.lipsSet = new AnimatorSet();
        this.lipsSet.play(zoomIn).before(lipsScaleOne);
        this.lipsSet.play(lipsScaleOne).before(lipsScaleTwo);

        ObjectAnimator heartShowOne = ObjectAnimator.ofFloat(this.heartOne, View.ALPHA, new float[] { 0.0F, 1.0F });
        // 10 ms alpha steps make the hearts appear almost at once: heartShowOne when zoomIn ends,
        // heartShowTwo together with lipsScaleTwo.
        heartShowOne.setDuration(10L);

        ObjectAnimator heartShowTwo = ObjectAnimator.ofFloat(this.heartTwo, View.ALPHA, new float[] { 0.0F, 1.0F });
        heartShowTwo.setDuration(10L);

        // Both axes use the same dimension with a minus sign, so the container moves diagonally by
        // equal amounts; a 60 px dimension ends at (-60, -60).
        PropertyValuesHolder heartContainerHolderOne = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, new float[] { 0.0F, -
                this.heartOne.getContext().getResources().getDimension(R.dimen.lips_transaction_x) });
        PropertyValuesHolder heartContainerHolderTwo = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, new float[] { 0.0F, -
                this.heartOne.getContext().getResources().getDimension(R.dimen.lips_transaction_x) });
        ObjectAnimator heartContainerTransaction = ObjectAnimator.ofPropertyValuesHolder(this.heartContainer, new PropertyValuesHolder[] { heartContainerHolderOne, heartContainerHolderTwo });
        heartContainerTransaction.setDuration(1200L);

        ObjectAnimator heartContainerFadeOut = ObjectAnimator.ofFloat(this.heartContainer, View.ALPHA, new float[] { 1.0F, 0.4F });
        heartContainerFadeOut.setDuration(400);

        PropertyValuesHolder heartContainerHolderThree = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[] { 1.0F, 1.3F });
        PropertyValuesHolder heartContainerHolderFour = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[] { 1.0F, 1.3F });
        ObjectAnimator heartContainerScale = ObjectAnimator.ofPropertyValuesHolder(this.heartContainer, new PropertyValuesHolder[] { heartContainerHolderThree, heartContainerHolderFour });
        heartContainerScale.setDuration(800L);

        // Calling play(zoomIn) again adds dependencies to the existing node rather than a second
        // copy. Heart timeline (ms): heartShowOne 400–410, heartContainerTransaction 400–1600,
        // heartContainerScale 400–1200, heartShowTwo 800–810, heartContainerFadeOut 810–1210; the
        // set ends at 1600.
        this.lipsSet.play(zoomIn).before(heartShowOne);
        this.lipsSet.play(zoomIn).before(heartContainerTransaction);
        this.lipsSet.play(lipsScaleTwo).with(heartShowTwo);
        this.lipsSet.play(heartShowTwo).before(heartContainerFadeOut);
        this.lipsSet.play(zoomIn).before(heartContainerScale);

        // Setting it on the set gives every child linear timing, replacing their default
        // interpolators.
        this.lipsSet.setInterpolator(new LinearInterpolator());
        this.lipsSet.addListener(this.listener);
    }

    @Override
    public final void bindGift(GiftCombo gift) {
        // Resets everything the set changes, so each run starts from the same state however the
        // last one ended or was cancelled; the hearts stay at alpha 0 until their show steps.
        this.heartContainer.setTranslationX(0.0F);
        this.heartContainer.setTranslationY(0.0F);
        this.heartOne.setAlpha(0.0F);
        this.heartTwo.setAlpha(0.0F);
        this.heartContainer.setAlpha(1.0F);
        this.lipsImage.setScaleX(1.0F);
        this.lipsImage.setScaleY(1.0F);
        super.bindGift(gift);

       this.lipsSet.start();
    }

    @Override
    protected void hideView() {
        super.hideView();
    }

    @Override
    public void cancelHide() {
        super.cancelHide();
        // super.cancelHide runs first, so the flag is set before cancelling makes lipsSet report
        // its end to the listener.
        if (this.lipsSet.isRunning())
            this.lipsSet.cancel();
    }
}
