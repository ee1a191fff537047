/*
 * Adds a music folder under the chosen cache root and builds file paths inside it from a key.
 */
package com.zenratro.fblive.e.storage;

import android.content.Context;

import java.io.File;

public class MusicCacheDir extends CacheDirBase {
    private File musicDir;

    public MusicCacheDir(Context context) {
        super(context);
        musicDir = new File(cacheDir, "/music/");
        if (!musicDir.exists()) {
            musicDir.mkdirs();
        }
    }

    public File getMusicDir() {
        return musicDir;
    }

    public final String getMusicDirPath() {
        // The trailing slash lets callers append a file name; for example, key "abc" gives
        // <cache>/music/abc.m4a and <cache>/music/abc.ksc.
        return musicDir.getAbsolutePath() + "/";
    }

    public final String getM4aPath(String key) {
        return getMusicDirPath() + key + ".m4a";
    }

    public final String getKscPath(String key) {
        return getMusicDirPath() + key + ".ksc";
    }
}
