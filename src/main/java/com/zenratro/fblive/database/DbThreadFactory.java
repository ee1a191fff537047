/*
 * Makes the named thread that DbAsyncTask's single-thread executor runs database tasks on.
 */
package com.zenratro.fblive.database;

import java.util.concurrent.ThreadFactory;

/**
 * 数据库处理线程
 */
final class DbThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "fblive db thread");
    }
}
