/*
 * Receives finished album cover loads and hands each bitmap to an AlbumThumbUpdater on the UI
 * thread, ignoring info results. The adapter's context is cast to Activity, so it must be one.
 */
package com.zenratro.fblive.ui.media;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zenratro.fblive.util.BitmapUtils;

import java.util.Map;

class AlbumImageCallback implements BitmapUtils.ImageLoadCallback {
    final AlbumAdapter adapter;

    AlbumImageCallback(AlbumAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInfoLoaded(Map<String, Object> map, Object holder) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Object holder) {
        Activity activity = (Activity) this.adapter.context;
        activity.runOnUiThread(new AlbumThumbUpdater(this, holder, bitmap));
    }

}
