/*
 * Runs the media-store scan on the worker thread that requestStoragePermissionAndLoad starts; any
 * exception from loadAlbums is printed and the scan ends.
 */
package com.zenratro.fblive.ui.activity.album;

import android.os.Looper;

class MediaScanRunnable implements Runnable {
    final MultiSelectPhotoActivity activity;
    MediaScanRunnable(MultiSelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Gives this worker thread a Looper before loadAlbums runs; prepare may only be called
        // once per thread.
        Looper.prepare();
        try {
            activity.loadAlbums();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
