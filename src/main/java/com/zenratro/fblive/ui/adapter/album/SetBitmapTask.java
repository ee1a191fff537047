package com.zenratro.fblive.ui.adapter.album;

import android.graphics.Bitmap;

/**
 * Posted to the image view, so the bitmap is applied on the UI thread.
 */
class SetBitmapTask implements Runnable {
   final ThumbnailAdapter.ThumbnailLoadTask task;
   final Bitmap bitmap;

   SetBitmapTask(ThumbnailAdapter.ThumbnailLoadTask task, Bitmap bitmap) {
       this.task = task;
       this.bitmap = bitmap;
   }

   @Override
   public void run() {
        // only apply if the view has not been rebound to another task meanwhile
        if (task.imageView.getTag() == task)
            task.imageView.setImageBitmap(bitmap);
    }
}
