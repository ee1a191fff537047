/*
 * Roots app folders in a fixed-name directory on external storage and creates it when storage is
 * mounted. It hands out camera, temp and download subfolder paths, creating each one on request.
 */
package com.zenratro.fblive.e.storage;

import android.os.Environment;

import java.io.File;

public class SdCardDir {

    protected File sdRoot;

    public SdCardDir() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            sdRoot = new File(Environment.getExternalStorageDirectory(), "sonora");
            if (!sdRoot.exists())
                sdRoot.mkdirs();
        }
    }

    public String getCameraDir() {
        // If storage was not mounted, sdRoot is null and File uses the child name alone, so the
        // path resolves against the process working directory.
        File file = new File(sdRoot, "camera");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public String getTempDir() {
        File file = new File(sdRoot, "temp");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public String getDownloadDir() {
        File file = new File(sdRoot, "download");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

}
