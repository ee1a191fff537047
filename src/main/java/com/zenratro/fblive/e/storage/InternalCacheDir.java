/*
 * Wraps the app's internal cache directory and creates it if it does not exist yet.
 */
package com.zenratro.fblive.e.storage;

import android.content.Context;

import java.io.File;

public class InternalCacheDir {
    protected Context context;
    protected File cacheDir;

    public InternalCacheDir(Context context) {
        this.context = context;
        // The field is still null at this point, so getCacheDir is always used.
        if (cacheDir == null) {
            cacheDir = this.context.getCacheDir();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }
}
