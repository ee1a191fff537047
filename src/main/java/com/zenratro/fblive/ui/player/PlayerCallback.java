package com.zenratro.fblive.ui.player;

/**
 * What a PlayerControl reports, on the main thread.
 */
public interface PlayerCallback {

    /** The source is prepared and playback starts. */
    void onPlayerReady();

    /** Playback reached the end. */
    void onPlayerEnd();

    /** The source could not be opened or played. */
    void onPlayError();
}
