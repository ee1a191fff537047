package com.zenratro.fblive.ui.player;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A player that shows its video in a container view. Times are in milliseconds.
 */
public interface PlayerControl {

    static PlayerControl create(Context context, FrameLayout container, PlayerCallback callback) {
        return new VideoPlayerController(context, container, callback);
    }

    /** Plays the URL from its start, replacing whatever played before. */
    void play(String url);

    void pause();

    void resume();

    void stop();

    void release();

    void seekTo(int position);

    int getCurrentPosition();

    int getDuration();
}
