package com.zenratro.fblive.util;

import android.content.Context;
import android.net.Uri;

import com.zenratro.fblive.FBApplication;

import java.io.File;

/**
 * File Uris for temporary images, such as crop output.
 */
public class TempUriUtils {

    private TempUriUtils() {
    }

    /**
     * A new file Uri in the external cache folder, or the internal one when there is none.
     */
    public static Uri createTempUri() {
        Context context = FBApplication.getContext();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }
}
