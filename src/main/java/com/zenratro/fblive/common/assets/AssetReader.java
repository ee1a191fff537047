/*
 * readAsset copies an asset into memory in 8 KB chunks and decodes it as UTF-8, returning null on
 * any I/O error. deleteContents and getFileSize recurse through folders. formatSize turns a byte
 * count into a label with one decimal place.
 */
package com.zenratro.fblive.common.assets;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Reads the app's assets and measures or empties folders.
 */
public class AssetReader {

    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes the files in a folder, and with {@code recursive} its sub-folders too; the folder stays.
     */
    public static void deleteContents(File dir, boolean recursive) {
        // listFiles returns null for a non-folder or on an I/O error, so either case deletes
        // nothing.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Without recursive, sub-folders and their contents are left untouched. With it,
                // each child folder is emptied before its own delete, which would fail on a
                // non-empty folder.
                if (recursive) {
                    deleteContents(file, true);
                    file.delete();
                }
            } else {
                file.delete();
            }
        }
    }

    public static long getFileSize(File file) {
        // A missing or null path counts as 0 rather than failing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        // Starting at -1 means the first division selects KB. Since size is at least 1024 here,
        // the loop always runs once, for example 1536 becomes 1.5 and gives "1.5KB". GB is the
        // cap, so 1024 GB prints as "1024.0GB"; negative sizes fall into the "B" case above.
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
