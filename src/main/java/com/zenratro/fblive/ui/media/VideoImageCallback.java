/*
 * Receives video info maps for thumbnails and posts each one to a VideoThumbUpdater on the UI
 * thread, ignoring bitmap-only results. The adapter's context is cast to Activity, so it must be
 * one.
 */
package com.zenratro.fblive.ui.media;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zenratro.fblive.util.BitmapUtils;

import java.util.Map;

class VideoImageCallback implements BitmapUtils.ImageLoadCallback {
    final VideoAdapter adapter;

    VideoImageCallback(VideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInfoLoaded(Map<String, Object> map, Object holder) {
        Activity activity = (Activity) this.adapter.context;
        activity.runOnUiThread(new VideoThumbUpdater(this, holder, map));
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Object holder) {}
}
