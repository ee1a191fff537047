/*
 * Resumes playback in WatchVideoActivty whenever the share popup is dismissed.
 */
package com.zenratro.fblive.ui.activity.mv;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final WatchVideoActivty activity;

    PopupDismissListener(WatchVideoActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.play();
    }
}
