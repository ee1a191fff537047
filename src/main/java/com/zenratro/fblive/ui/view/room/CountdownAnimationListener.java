/*
 * Drives a repeating countdown: whenever the view's animator set finishes, the counter held on the
 * view steps down, and the animation either replays with the new number or the view is hidden.
 */
package com.zenratro.fblive.ui.view.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CountdownAnimationListener extends AnimatorListenerAdapter {

    final CountdownView countdownView;

    CountdownAnimationListener(CountdownView view) {
        countdownView = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        countdownView.currentValue--;
        // Starting from 3, the ends show 2 and then 1, and the third end hides the view.
        if (countdownView.currentValue > 0) {
            countdownView.setText(String.valueOf(countdownView.currentValue));
            countdownView.animatorSet.start();
        } else {
            countdownView.setVisibility(View.GONE);
        }
    }

}
