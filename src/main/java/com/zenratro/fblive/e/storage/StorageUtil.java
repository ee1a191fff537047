/*
 * Reports whether external storage is mounted; comparing from the constant side makes a null state
 * give false.
 */
package com.zenratro.fblive.e.storage;

import android.os.Environment;

public class StorageUtil {
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

}
