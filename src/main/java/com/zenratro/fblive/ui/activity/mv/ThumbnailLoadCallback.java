/*
 * Turns a loaded thumbnail bitmap into the background of PreviewVideoActivity's surface view. Only
 * the bitmap callback does anything; video info results are ignored.
 */
package com.zenratro.fblive.ui.activity.mv;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import com.zenratro.fblive.util.BitmapUtils;

import java.util.Map;

class ThumbnailLoadCallback implements BitmapUtils.ImageLoadCallback {
    final PreviewVideoActivity activity;

    ThumbnailLoadCallback(PreviewVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoLoaded(Map<String, Object> result, Object token) {

    }

    @Override
    public void onBitmapLoaded(Bitmap bmp, Object token) {
        // 根据android的不同版本设置背景
        BitmapDrawable bd = new BitmapDrawable(bmp);
        // Below API 16 no background is set at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.runOnUiThread(new SetBackgroundTask(this, bd));
        }
    }
}
