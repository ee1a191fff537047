/*
 * Loading overlay for a room: two icons slide horizontally in a loop while a third plays a frame
 * animation. The constructor inflates the layout, binds the views and builds the scroll animator.
 * The show methods switch between the loading block and an owner hint and restart the animations.
 * hideLoading and stopLoading cancel the animations and set the view to GONE.
 */
package com.zenratro.fblive.ui.view.room;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.util.ScreenMetrics;

public class RoomLoadingView extends FrameLayout {
    private ImageView loadingIcon1;
    private ImageView loadingIcon2;
    private ImageView loadingIcon3;
    private AnimatorSet scrollAnimator;
    private AnimationDrawable loadingAnimation;
    private View loadingLayout;
    private TextView ownerHint;

    public RoomLoadingView(Context context) {
        this(context, null);
    }

    public RoomLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.room_loading, this, true);
        bindViews();
        setupAnimators();
    }

    private void bindViews() {
        loadingIcon1 = (ImageView) findViewById(R.id.iv_loading1);
        loadingIcon2 = (ImageView) findViewById(R.id.iv_loading2);
        loadingIcon3 = (ImageView) findViewById(R.id.iv_loading3);
        loadingLayout = findViewById(R.id.layout_loading);
        // The frame animation comes from icon3's drawable, so that ImageView needs an
        // animation-list drawable in the layout or this cast throws.
        loadingAnimation = (AnimationDrawable) loadingIcon3.getDrawable();
        ownerHint = (TextView) findViewById(R.id.tv_owner_hint);
    }

    /**
     * Stops both animations before detaching so that neither keeps running for a view that is no
     * longer attached.
     */
    protected void onDetachedFromWindow() {
        scrollAnimator.cancel();
        loadingAnimation.stop();
        super.onDetachedFromWindow();
    }

    /**
     * Screen width is read once, here. Icon1 slides in from the right edge to 0 while icon2 slides
     * from 0 off the left edge, both over 4000 ms at constant speed, so together they form a
     * continuous strip. Repeat mode 1 restarts each pass, and -1 repeats forever.
     */
    private void setupAnimators() {
        int screenWidth = new ScreenMetrics(getContext()).getDisplayMetrics().widthPixels;
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(loadingIcon1, View.TRANSLATION_X,
                new float[]{screenWidth, 0.0f});
        anim1.setRepeatMode(1);
        anim1.setRepeatCount(-1);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(loadingIcon2, View.TRANSLATION_X,
                new float[]{0.0f, -screenWidth});
        anim2.setRepeatMode(1);
        anim2.setRepeatCount(-1);
        scrollAnimator = new AnimatorSet();
        scrollAnimator.play(anim1).with(anim2);
        scrollAnimator.setDuration(4000L);
        scrollAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * Shows only the owner hint. The scroll restarts from its beginning, but the frame animation
     * is not started here.
     */
    public void showOwnerHint() {
        loadingLayout.setVisibility(View.GONE);
        ownerHint.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        if (scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
        scrollAnimator.start();
    }

    public void hideLoading() {
        scrollAnimator.cancel();
        setVisibility(View.GONE);
    }

    public void showAnimation() {
        loadingLayout.setVisibility(View.VISIBLE);
        ownerHint.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        if (scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
        scrollAnimator.start();
        // Stopping first makes start begin again from the first frame instead of doing nothing
        // while already running.
        loadingAnimation.stop();
        loadingAnimation.start();
    }

    /**
     * Stops both animations and hides the view, whereas hideLoading leaves the frame animation
     * alone.
     */
    public void stopLoading(boolean notRequested) {
        scrollAnimator.cancel();
        loadingAnimation.stop();
        setVisibility(View.GONE);
    }
}
