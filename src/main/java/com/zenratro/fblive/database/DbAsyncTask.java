/*
 * Base class for AsyncTasks that run database work one at a time, in submission order, on one
 * shared background thread.
 */
package com.zenratro.fblive.database;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 串行的AsyncTask
 */
public abstract class DbAsyncTask<Params, Result> extends AsyncTask<Params, Object, Result> {

    /**
     * Created once when the class loads, so every executeSerially call from every subclass queues
     * on the same single thread.
     */
    public static ExecutorService executor;

    public DbAsyncTask() {
        super();
    }

    static {
        executor = Executors.newSingleThreadExecutor(new DbThreadFactory());
    }

    public void executeSerially(Params... params) {
        this.executeOnExecutor(executor, params);
    }
}
