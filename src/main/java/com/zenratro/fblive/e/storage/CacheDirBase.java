/*
 * Picks the app's cache root: the external cache when external storage is mounted and available,
 * otherwise the internal cache, and creates it if it is absent. Download and temp subfolders are
 * created under it on demand.
 */
package com.zenratro.fblive.e.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheDirBase {
    protected Context context;
    protected File cacheDir;

    public CacheDirBase(Context context) {
        this.context = context;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = this.context.getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = this.context.getExternalCacheDir();
            }
        }
        else {
            cacheDir = this.context.getCacheDir();
        }
        // getExternalCacheDir can return null even when storage is mounted, so this falls back to
        // the internal cache.
        if (cacheDir == null) {
            cacheDir = this.context.getCacheDir();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public String getDownloadDir() {
        File file = new File(cacheDir, "download");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public String getTempDir() {
        File file = new File(cacheDir, "temp");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
