/*
 * Runs on a background executor. It crops the bottom layout.height pixels of a source bitmap,
 * shrinks the crop to one eighth in each dimension and blurs it. It then posts the result to the
 * layout's UI thread, where it becomes the background bitmap and triggers a redraw.
 */
package com.zenratro.fblive.ui.view;

import android.graphics.Bitmap;

import com.zenratro.fblive.util.BlurUtils;

class BackgroundBlurTask implements Runnable {
    final Bitmap source;
    final MainStartLayout layout;

    BackgroundBlurTask(MainStartLayout layout, Bitmap bitmap) {
        this.layout = layout;
        this.source = bitmap;
    }

    @Override
    public void run() {
        // Precondition: the source must be at least layout.height tall, or the negative y offset
        // makes createBitmap throw.
        Bitmap crop = Bitmap.createBitmap(source, 0, (int) (source.getHeight() - layout.height),
                source.getWidth(), (int) layout.height);
        // Example: a 720x400 crop becomes 90x50, so the blur works on 1/64 as many pixels.
        final Bitmap temp = Bitmap.createScaledBitmap(crop, crop.getWidth() / 8, crop.getHeight() / 8,
                true);
        BlurUtils.blur(temp, 20, true);
        // The result is handed to the UI thread, because this runs off the UI thread.
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.backgroundBitmap = temp;
                layout.bitmapSrcRect.left = 0;
                layout.bitmapSrcRect.top = 0;
                layout.bitmapSrcRect.right = layout.backgroundBitmap.getWidth();
                layout.bitmapSrcRect.bottom = layout.backgroundBitmap.getHeight();
                layout.invalidate();
            }
        });
        // Only temp is handed to the UI thread, so the crop can be recycled here; the source
        // bitmap is not recycled.
        crop.recycle();
    }
}
