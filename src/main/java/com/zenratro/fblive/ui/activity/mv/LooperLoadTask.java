/*
 * Runs VideoActivity.loadVideos on the current thread after preparing a Looper for it, printing
 * and swallowing any exception.
 */
package com.zenratro.fblive.ui.activity.mv;

import android.os.Looper;

class LooperLoadTask implements Runnable {
    final VideoActivity activity;

    LooperLoadTask(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Looper.prepare throws if the thread already has a looper, so this runnable suits a
        // thread that has none.
        Looper.prepare();
        try {

            activity.loadVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
