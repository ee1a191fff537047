package com.zenratro.fblive.util;

import android.net.Uri;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.e.storage.CacheDirBase;

import java.io.File;

/**
 * File Uris for temporary images, such as crop output.
 */
public class TempUriUtils {

    private TempUriUtils() {
    }

    /**
     * A new file Uri in the cache's temp folder.
     */
    public static Uri createTempUri() {
        String dir = new CacheDirBase(FBApplication.getContext()).getTempDir();
        return Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }
}
