/*
 * The process-wide Application. The constructor stores the object in a static field, so
 * getInstance and getContext work from anywhere once the app object exists. onCreate initialises
 * Fresco, then the user session. The logged-in user's database is held statically and replaced
 * only by onLoginStateChanged, which callers must invoke after every login or logout. The class
 * also holds a shared executor and an in-memory key/value cache.
 */
package com.zenratro.fblive;

import android.app.Application;
import android.content.Context;

import com.zenratro.fblive.database.UserDbHelper;
import com.zenratro.fblive.session.UserSession;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FBApplication extends Application {

    /**
     * A cached pool makes new threads on demand and reuses idle ones, so queued work is not
     * bounded by a fixed thread count.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    private static FBApplication instance;
    private static UserDbHelper userDbHelper;
    private final Map<String, Object> cache = new HashMap<String, Object>();

    public FBApplication() {
        // Set here rather than in onCreate, so getInstance is already non-null when other code
        // runs during onCreate.
        instance = this;
    }

    public static FBApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * The database of the logged-in user, or null while nobody is logged in.
     */
    public static UserDbHelper getUserDbHelper() {
        return userDbHelper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        UserSession.init();
    }

    /**
     * Opens the database of the user who is now logged in, or closes it after a logout.
     */
    public void onLoginStateChanged() {
        // The old helper is closed first so that a switch between users never leaves two databases
        // open. Calling this again while still logged in reopens a fresh helper for the same user.
        if (userDbHelper != null) {
            userDbHelper.close();
            userDbHelper = null;
        }
        if (UserSession.isLoggedIn()) {
            userDbHelper = new UserDbHelper(this, UserSession.getUserId());
        }
    }

    public void putCache(String key, Object value) {
        cache.put(key, value);
    }

    public Object getCache(String key) {
        return cache.get(key);
    }

    public void removeCache(String key) {
        cache.remove(key);
    }
}
