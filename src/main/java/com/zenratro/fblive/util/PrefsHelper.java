/*
 * Each factory builds a new wrapper over a private SharedPreferences file chosen by name; getters
 * pass the caller's default through. openCurrentUser reads the user id when it opens, so an
 * instance keeps the file of whoever was logged in at that moment, even after a login change.
 */
package com.zenratro.fblive.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenratro.fblive.config.UserPrefsConstants;
import com.zenratro.fblive.session.UserSession;

/**
 * SharedPreferences wrapper. open() uses the app-wide file, openUser() the login file
 * (UserPrefsConstants.PREFS_NAME_USER_INFO) and openCurrentUser() one file per logged-in user id.
 * Every put applies at once in memory and is written to disk in the background.
 */
public class PrefsHelper {

    private final SharedPreferences prefs;

    public PrefsHelper(Context context) {
        // The default file is named after the package, so open(context) reaches the same file from
        // any Context of the app.
        this(context, context.getPackageName());
    }

    private PrefsHelper(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PrefsHelper open(Context context) {
        return new PrefsHelper(context);
    }

    public static PrefsHelper open(Context context, String name) {
        return new PrefsHelper(context, name);
    }

    public static PrefsHelper openUser(Context context) {
        return new PrefsHelper(context, UserPrefsConstants.PREFS_NAME_USER_INFO);
    }

    public static PrefsHelper openCurrentUser(Context context) {
        return new PrefsHelper(context, "user_" + UserSession.getUserId());
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        // Each put opens its own edit, so several puts in a row are separate writes, not one
        // batch.
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        // Removing an absent key is no error; later reads return the caller's default.
        prefs.edit().remove(key).apply();
    }
}
