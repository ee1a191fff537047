/*
 * Finishes the hosting activity when the title bar's back view is tapped, and does nothing if the
 * title bar's context is not an Activity instance.
 */
package com.zenratro.fblive.ui.view;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TitleBarView titleBar;

    BackClickListener(TitleBarView titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View view) {
        if (titleBar.getContext() instanceof Activity) {
            ((Activity)titleBar.getContext()).finish();
        }
    }
}
