/*
 * Applies a prepared drawable as the background of the preview activity's surface view.
 */
package com.zenratro.fblive.ui.activity.mv;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;

class SetBackgroundTask implements Runnable {
    final ThumbnailLoadCallback parent;
    final Drawable drawable;

    SetBackgroundTask(ThumbnailLoadCallback parent, Drawable drawable) {
        this.parent = parent;
        this.drawable = drawable;
    }

    /**
     * View.setBackground exists from API 16 on, and the caller only posts this task on that level
     * or above.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void run() {
        parent.activity.surfaceView.setBackground(drawable);
    }
}
