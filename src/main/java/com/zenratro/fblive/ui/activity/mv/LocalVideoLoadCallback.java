/*
 * Validates a local video's duration and file size after its info has been loaded. A video that
 * passes goes to PreviewVideoActivity; a failing one gets an error toast.
 */
package com.zenratro.fblive.ui.activity.mv;

import android.graphics.Bitmap;

import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.BitmapUtils;
import com.zenratro.fblive.util.ProcessUtils;

import java.util.Map;

class LocalVideoLoadCallback implements BitmapUtils.ImageLoadCallback {
    final SelectVideoActivity activity;

    LocalVideoLoadCallback(SelectVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoLoaded(Map<String, Object> result, Object token) {
        Long duration = (Long) result.get("duration");
        Long size = (Long) result.get("size");
        // Duration is checked first, so a video that fails both checks only reports the length
        // error. A missing duration counts as out of range.
        if (duration == null || duration < activity.minDuration || duration > activity.maxDuration) {
            // Dialog and toast work goes through runOnUiThread so views are touched on the UI
            // thread, whichever thread delivers this callback.
            activity.runOnUiThread(new ShowLengthErrorTask(this));
        } else if (size == null || size <= 0 || size > activity.maxFileSize) {
            activity.runOnUiThread(new ShowSizeErrorTask(this));
        } else {
            // The token is taken as the video path and handed over in the process cache before the
            // preview activity starts.
            ProcessUtils.putCache("local_video_path", String.valueOf(token));
            ActivityLauncher.startActivityForResult(activity, PreviewVideoActivity.class, 257);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bmp, Object token) {

    }
}
