/*
 * Background job that pulls one frame from a media file with MediaMetadataRetriever and passes it,
 * with the caller's token, to onBitmapLoaded. A failure in setting the source or grabbing the
 * frame is logged and reported as a null bitmap. The retriever is released before the callback
 * runs.
 */
package com.zenratro.fblive.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

final class FrameCaptureTask implements Runnable {

    final String sourcePath;
    final BitmapUtils.ImageLoadCallback callback;
    final Object token;

    FrameCaptureTask(String path, BitmapUtils.ImageLoadCallback callback, Object token){
        this.sourcePath = path;
        this.callback = callback;
        this.token = token;
    }

    @Override
    public void run() {

        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

        try {
            mediaMetadataRetriever.setDataSource(sourcePath);
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        callback.onBitmapLoaded(bitmap, token);
    }
}
