/*
 * Logs at debug, info, warn and error level under the fixed tag, except debug(tag, msg), which
 * hands its own tag straight to Log.d.
 */
package com.zenratro.fblive.util;

import android.util.Log;

/**
 * Static wrapper over android.util.Log with one app tag.
 */
public class AppLog {

    private static final String TAG = "FBLive";

    private AppLog() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
