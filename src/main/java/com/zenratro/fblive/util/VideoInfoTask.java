/*
 * Background job that collects facts about a video file into a map, namely "path", a "bitmap"
 * frame, "duration" in milliseconds and "size" in bytes. It then passes the map and the caller's
 * token to onInfoLoaded. Every exception is caught, so the callback always fires, and the
 * retriever is released just before it.
 */
package com.zenratro.fblive.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class VideoInfoTask implements Runnable {

    final String sourcePath;
    final BitmapUtils.ImageLoadCallback callback;
    final Object token;

    VideoInfoTask(String path, BitmapUtils.ImageLoadCallback callback, Object token){
        this.sourcePath = path;
        this.callback = callback;
        this.token = token;
    }

    @Override
    public void run() {

        Map<String, Object> info = new HashMap<String, Object>();
        // "path" is set before anything can fail, so it is the one key every map is sure to have.
        info.put("path", sourcePath);

        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

        // Entries are added in order and the first failure stops the rest. Missing duration
        // metadata makes Long.valueOf throw, leaving only "path" and "bitmap". Callers must check
        // each key.
        try {
            mediaMetadataRetriever.setDataSource(sourcePath);
            bitmap = mediaMetadataRetriever.getFrameAtTime();
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            info.put("bitmap", bitmap);
            info.put("duration", Long.valueOf(duration));
            // The size comes from getAvailableBytes, which gives 0 when the file no longer exists.
            info.put("size", BitmapUtils.getAvailableBytes(new File(sourcePath)));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        callback.onInfoLoaded(info, token);
    }
}
