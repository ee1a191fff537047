/*
 * Works across the app's cache locations. initCaches passes the internal cache, the base cache
 * root and the picture folder to AssetReader.deleteContents. getCacheSize adds up
 * AssetReader.getFileSize over the cache roots and formats the total.
 */
package com.zenratro.fblive.e.storage;

import android.content.Context;

import com.zenratro.fblive.common.assets.AssetReader;

public class CacheManager {
    public static void initCaches(Context context) {
        InternalCacheDir internalCacheDir = new InternalCacheDir(context);
        CacheDirBase cacheDirBase = new CacheDirBase(context);
        PictureCacheDir pictureCacheDir = new PictureCacheDir(context);
        AssetReader.deleteContents(internalCacheDir.cacheDir, true);
        AssetReader.deleteContents(cacheDirBase.cacheDir, true);
        AssetReader.deleteContents(pictureCacheDir.getPictureDir(), true);
    }

    public static String getCacheSize(Context context) {
        InternalCacheDir internalCacheDir = new InternalCacheDir(context);
        CacheDirBase cacheDirBase = new CacheDirBase(context);
        long sizes = 0;
        sizes += AssetReader.getFileSize(internalCacheDir.cacheDir);
        // The picture folder lies in cacheDirBase's, which is the internal one when no external storage is mounted.
        if (!cacheDirBase.cacheDir.equals(internalCacheDir.cacheDir)) {
            sizes += AssetReader.getFileSize(cacheDirBase.cacheDir);
        }
        return AssetReader.formatSize(sizes);
    }
}
