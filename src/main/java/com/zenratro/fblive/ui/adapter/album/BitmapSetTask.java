package com.zenratro.fblive.ui.adapter.album;

import android.graphics.Bitmap;

/**
 * Posted to the ImageView so that setImageBitmap runs on the UI thread and not on the loader
 * thread.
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
        task.imageView.setImageBitmap(bitmap);
    }
}
