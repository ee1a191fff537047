/*
 * Posted to the UI thread at the end of loadAlbums, it shows the freshly built all-photos album by
 * passing currentAlbum to switchAlbum.
 */
package com.zenratro.fblive.ui.activity.album;

class AlbumSelectRunnable implements Runnable {
    final MultiSelectPhotoActivity activity;
    AlbumSelectRunnable(MultiSelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.switchAlbum(activity.currentAlbum);
    }
}
