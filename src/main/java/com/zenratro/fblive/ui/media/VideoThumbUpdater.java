package com.zenratro.fblive.ui.media;

import android.graphics.Bitmap;

import com.zenratro.fblive.util.DateUtils;

import java.util.Map;

/**
 * Runs on the UI thread; expects a VideoHolder and a map with the video's "path", a "bitmap"
 * entry and an optional Long "duration".
 */
class VideoThumbUpdater implements Runnable {
    final VideoImageCallback owner;
    final Object holder;
    final Map data;

    @Override
    public void run() {
        // A holder bound to another video since the request keeps that video's thumbnail.
        if (!data.get("path").equals(((VideoAdapter.VideoHolder)holder).thumb.getTag())) {
            return;
        }
        ((VideoAdapter.VideoHolder)holder).thumb.setImageBitmap((Bitmap)data.get("bitmap"));
        // Without a duration, the label keeps whatever text it had.
        if(data.get("duration") != null) {
            ((VideoAdapter.VideoHolder)holder).duration.setText(DateUtils.formatDuration("mm:ss", ((Long)data.get("duration")).longValue()));
        }
    }

    VideoThumbUpdater(VideoImageCallback callback, Object object, Map map) {
        owner = callback;
        holder = object;
        data = map;
    }
}
