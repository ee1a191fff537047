/*
 * Reports a failed image load to the task's callback with its position and path, then logs the
 * path; ImageLoadTask posts it to the image view, so both run on the UI thread.
 */
package com.zenratro.fblive.ui.adapter.album;

import com.zenratro.fblive.util.AppLog;

class FailureCallbackTask implements Runnable {

    final ImageLoadTask task;

    FailureCallbackTask(ImageLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onLoadFailed(task.position, task.path);
        AppLog.info("path:" + task.path);
    }
}
