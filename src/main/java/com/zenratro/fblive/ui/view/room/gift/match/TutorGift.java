/*
 * Plays a celebration animation over the room, one gift at a time, and queues any gift that
 * arrives while another is running. The animators depend on the view's width, its x position and
 * the container's position on screen, so they are built on the first layout; a gift shown before
 * that is held in pendingShow and started from onLayout. One sequence runs: the star scales in
 * while two text images slide toward each other from opposite sides, then a 1050 ms hold, then a
 * 300 ms stage driven by TutorGiftAnimatorUpdater. showNextGift plays the next queued gift or
 * hides the view when the queue is empty.
 */
package com.zenratro.fblive.ui.view.room.gift.match;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.util.FrameAnimationLoader;

import java.util.LinkedList;

public class TutorGift extends FrameLayout {
    public TutorGift(Context context) {
        this(context, null);
    }

    public TutorGift(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TutorGift(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.room_match_gift_tutor, this);
        bindViews();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A non-null animatorSet shows the animators were built on an earlier layout; the
        // container's screen position is also captured only this one time.
        if (animatorSet == null) {
            giftContainer.getLocationOnScreen(location);
            setupAnimators();
            if (pendingShow) {
                playGift(currentGift.giftType);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimations();
        super.onDetachedFromWindow();
    }

    private void setupAnimators() {
        PropertyValuesHolder pvhSx = PropertyValuesHolder.ofFloat(View.SCALE_X, 0F, 1F);
        PropertyValuesHolder pvhSy = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0F, 1F);
        starAnimator = ObjectAnimator.ofPropertyValuesHolder(starImage, pvhSx, pvhSy);
        starAnimator.setDuration(400);

        // The two texts start on opposite sides, each mirroring the other. With x = 0 and width
        // 1080, text1 starts at -1080 and text2 at +1080, and both slide in to 0.
        ObjectAnimator text1Animator = ObjectAnimator.ofFloat(text1Image, View.TRANSLATION_X, getX() - getWidth(), 0);
        text1Animator.setDuration(400);
        ObjectAnimator text2Animator = ObjectAnimator.ofFloat(text2Image, TRANSLATION_X, getWidth() - getX(), 0);
        text2Animator.setDuration(400);
        // Going from 1 to 1 leaves the alpha unchanged, so this stage only adds a 1050 ms pause
        // between the star and the final stage.
        alphaAnimator = ObjectAnimator.ofFloat(giftContainer, ALPHA, 1f, 1f);
        alphaAnimator.setDuration(1050);
        ValueAnimator flyAnimator = new ValueAnimator();
        flyAnimator.setDuration(300);
        flyAnimator.setFloatValues(0, 1);
        flyAnimator.addUpdateListener(new TutorGiftAnimatorUpdater(this));
        animatorSet = new AnimatorSet();
        // The star and both texts start together, then come the hold and the final stage in turn,
        // for 400 + 1050 + 300 = 1750 ms in all; the decelerate interpolator set on the whole set
        // applies to each child.
        animatorSet.play(starAnimator).with(text1Animator);
        animatorSet.play(starAnimator).with(text2Animator);
        animatorSet.play(starAnimator).before(alphaAnimator);
        animatorSet.play(alphaAnimator).before(flyAnimator);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(animatorListener);
        starAnimator.addListener(animatorListener);
        alphaAnimator.addListener(animatorListener);
    }

    private void bindViews() {
        giftContainer = findViewById(R.id.gift_container);
        starImage = (ImageView) findViewById(R.id.iv_star);
        text1Image = (ImageView) findViewById(R.id.iv_text1);
        text2Image = (ImageView) findViewById(R.id.iv_text2);
        lightImage = (ImageView) findViewById(R.id.iv_light);
    }

    /**
     * Declared here among the methods, but as a field initializer it runs before the constructor
     * body, so setupAnimators can attach it.
     */
    private Animator.AnimatorListener animatorListener = new TutorGiftAnimatorListener(this);

    /**
     * The argument uses the same codes as giftType: 0 and 1 each load their own frame sequence,
     * and any other value leaves lightImage hidden as playGift set it.
     */
    final void loadLightAnimation(int resId) {
        if (resId == 0) {
            lightAnimation = FrameAnimationLoader.load(getContext(), "anim/double", "ps00", ".png", 21, 2, 50);
        } else if (resId == 1) {
            lightAnimation = FrameAnimationLoader.load(getContext(), "anim/light", "light00", ".png", 21, 2, 50);
        } else {
            lightAnimation = null;
        }
        if (lightAnimation != null) {
            lightImage.setVisibility(View.VISIBLE);
            lightImage.setImageDrawable(lightAnimation);
            lightAnimation.start();
        }
    }

    /**
     * Visibility and currentGift are set before the animators exist; the pending flag then lets
     * the first layout start the gift.
     */
    public void showGift(GiftInfo info) {
        if (currentGift != null) {
            giftQueue.add(info);
        } else {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(VISIBLE);
            }
            currentGift = info;
            if (animatorSet == null) {
                pendingShow = true;
            } else {
                playGift(currentGift.giftType);
            }
        }
    }

    private void playGift(int giftType) {
        // Offset from the container's centre to the gift's screen point. For a target (540, 300),
        // a container at (40, 100) and a container size of 200×200, the offset is (400, 100).
        offsetX = currentGift.screenPosition[0] - location[0] - giftContainer.getWidth() / 2;
        offsetY = currentGift.screenPosition[1] - location[1] - giftContainer.getHeight() / 2;
        if (giftType == 0) {
            starImage.setImageResource(R.mipmap.gift_double_star);
            text1Image.setImageResource(R.mipmap.gift_double_text1);
            text2Image.setImageResource(R.mipmap.gift_double_text2);
            lightImage.setImageResource(R.mipmap.gift_double_light);
        } else if (giftType == 1) {
            starImage.setImageResource(R.mipmap.gift_promotion_star);
            text1Image.setImageResource(R.mipmap.gift_promotion_text1);
            text2Image.setImageResource(R.mipmap.gift_promotion_text2);
            lightImage.setImageResource(R.mipmap.gift_promotion_light);
        } else {
            starImage.setImageResource(R.mipmap.gift_lighting_off_star);
            text1Image.setImageResource(R.mipmap.gift_lighting_off_text1);
            text2Image.setImageResource(R.mipmap.gift_lighting_off_text2);
            lightImage.setImageResource(R.mipmap.gift_lighting_off_light);
        }
        // The light stays hidden until loadLightAnimation makes it visible. Scale and translation
        // are reset so each gift starts from the container's resting place, whatever an earlier
        // run left behind.
        lightImage.setVisibility(INVISIBLE);
        giftContainer.setScaleX(1f);
        giftContainer.setScaleY(1f);
        giftContainer.setTranslationX(0);
        giftContainer.setTranslationY(0);
        animatorSet.start();
    }

    /**
     * Clearing currentGift first stops showGift from queueing the polled gift again.
     */
    final void showNextGift() {
        currentGift = null;
        GiftInfo info = giftQueue.pollFirst();
        if (info != null) {
            showGift(info);
        } else {
            setVisibility(GONE);
        }
    }

    private void cancelAnimations() {
        // The queue is emptied before cancelling, so nothing queued is left to play once the set
        // stops.
        giftQueue.clear();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * Uses the same gift-type mapping as playGift: 0, 1, and any other value.
     */
    public int getLightResId(int giftType) {
        if (giftType == 0) {
            return R.mipmap.gift_double_light;
        } else if (giftType == 1) {
            return R.mipmap.gift_promotion_light;
        }
        return R.mipmap.gift_lighting_off_light;
    }


    /**
     * screenPosition is an {x, y} point in screen coordinates, compared in playGift with the
     * container's getLocationOnScreen result.
     */
    public static class GiftInfo {
        public int giftType;
        public int[] screenPosition;
    }

    private ImageView text1Image;
    private ImageView text2Image;
    private ImageView starImage;

    ImageView lightImage;
    View giftContainer;

    AnimationDrawable lightAnimation;
    AnimatorSet animatorSet;
    ObjectAnimator starAnimator;
    ObjectAnimator alphaAnimator;

    GiftInfo currentGift;
    private int[] location = new int[2];
    /**
     * Package-private, so classes in this package such as TutorGiftAnimatorUpdater can reach them;
     * playGift recomputes them for each gift.
     */
    int offsetX;
    int offsetY;
    private boolean pendingShow;
    private LinkedList<GiftInfo> giftQueue = new LinkedList<>();

}
