/*
 * When the animation it listens to ends, it sets the picture activity's root view background to
 * the layout_bg color resource. It ignores the start and repeat events.
 */
package com.zenratro.fblive.ui.activity.chat;

import android.view.animation.Animation;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.resources.ResourceHelper;

class PictureBackgroundListener implements Animation.AnimationListener {

    final PictureActivity activity;

    PictureBackgroundListener(PictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation anim) {

    }

    @Override
    public void onAnimationEnd(Animation anim) {
        activity.rootView.setBackgroundColor(ResourceHelper.getColor(activity, R.color.layout_bg));
    }

    @Override
    public void onAnimationRepeat(Animation anim) {

    }
}
