/*
 * Sets a loaded bitmap as the cover of the AlbumHolder it was created with; it is run through
 * Activity.runOnUiThread so the view is touched on the UI thread.
 */
package com.zenratro.fblive.ui.media;

import android.graphics.Bitmap;

class AlbumThumbUpdater implements Runnable {
    final AlbumImageCallback owner;
    final Object holder;
    final Bitmap bitmap;

    @Override
    public void run() {
        ((AlbumAdapter.AlbumHolder)holder).cover.setImageBitmap(bitmap);
    }

    AlbumThumbUpdater(AlbumImageCallback callback, Object object, Bitmap bitmap) {
        owner = callback;
        holder = object;
        this.bitmap = bitmap;
    }
}
