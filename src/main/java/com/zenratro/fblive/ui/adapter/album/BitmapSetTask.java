package com.zenratro.fblive.ui.adapter.album;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

/**
 * Posted to the ImageView so that the cache update and setImageBitmap run on the UI thread and not
 * on the loader thread.
 */
class BitmapSetTask implements Runnable {

    final ImageLoadTask task;
    final Bitmap bitmap;

    BitmapSetTask(ImageLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        task.callback.onBitmapLoaded(task.path, new SoftReference<Bitmap>(bitmap));
        // Rows are recycled, so the bitmap is applied only while the view's tag still equals
        // this task's position. The tag must be an Integer or this cast throws.
        if (((int) task.imageView.getTag()) == task.position) {
            task.imageView.setImageBitmap(bitmap);
        }
    }
}
