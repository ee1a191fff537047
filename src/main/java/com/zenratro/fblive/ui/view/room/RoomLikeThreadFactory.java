/*
 * Creates the threads for the like view's executor, each named "RoomLikeView thread".
 */
package com.zenratro.fblive.ui.view.room;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

final class RoomLikeThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(@NonNull Runnable r) {
        return new Thread(r, "RoomLikeView thread");
    }
}
