/*
 * Adds a picture folder under the chosen cache root, created at construction, and exposes it
 * either as a File or as a path ending in a slash so that file names can be appended.
 */
package com.zenratro.fblive.e.storage;

import android.content.Context;

import java.io.File;

public class PictureCacheDir extends CacheDirBase {
    private File pictureDir;

    public PictureCacheDir(Context context) {
        super(context);
        pictureDir = new File(cacheDir, "/picture/");
        if (!pictureDir.exists()) {
            pictureDir.mkdirs();
        }
    }

    public File getPictureDir() {
        return pictureDir;
    }

    public final String getPictureDirPath() {
        return pictureDir.getAbsolutePath() + "/";
    }
}
