/*
 * Shows the number 3 and plays a one-shot pop animation on it. startCountdown resets the text and
 * visibility, then starts an AnimatorSet that is built only on the first call and reused after
 * that. The set scales the view in four steps chained one after another, and it carries a
 * CountdownAnimationListener constructed with this view.
 */
package com.zenratro.fblive.ui.view.room;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * 倒计时的view,从3开始
 */
public class CountdownView extends TextView {
    /**
     * Starting value, copied into currentValue and the text on every startCountdown call.
     */
    private int initialValue = 3;
    AnimatorSet   animatorSet;
    /**
     * Value now on screen; reset from initialValue at each start and package-private, so other
     * classes in this package can reach it.
     */
    int currentValue;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCountdown() {
        currentValue = initialValue;
        setText(String.valueOf(currentValue));
        setVisibility(VISIBLE);
        // Built lazily once; later calls replay the same set, so the listener is attached only
        // once.
        if (animatorSet == null) {
            // Step 1 takes 140 ms and shrinks from 2.3x to normal size. The next steps rise to
            // 1.3x (140 ms), fall back to 1x (120 ms) and hold at 1x (140 ms), for 540 ms in all.
            ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat(View.SCALE_X, 2.3f, 1f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 2.3f, 1f));
            animator1.setDuration(140);
            ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.3f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.3f));
            animator2.setDuration(140);
            ObjectAnimator animator3 = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat(View.SCALE_X, 1.3f, 1f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.3f, 1f));
            animator3.setDuration(120);
            ObjectAnimator animator4 = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1f));
            animator4.setDuration(140);
            animatorSet = new AnimatorSet();
            // The three before() links run the steps strictly in order 1, 2, 3, 4.
            animatorSet.play(animator1).before(animator2);
            animatorSet.play(animator2).before(animator3);
            animatorSet.play(animator3).before(animator4);
            // An interpolator set on the AnimatorSet applies to every child animator.
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.addListener(new CountdownAnimationListener(this));
        }
        animatorSet.start();
    }
}
