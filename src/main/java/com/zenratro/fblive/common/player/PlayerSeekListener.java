/*
 * Restarts playback through VideoPlayer.resume whenever a seek finishes, including the
 * start-position seek that play makes. resume does nothing if the player is already playing.
 */
package com.zenratro.fblive.common.player;

import android.media.MediaPlayer;

class PlayerSeekListener implements MediaPlayer.OnSeekCompleteListener {

    final PlayerSurfaceCallback callback;

    PlayerSeekListener(PlayerSurfaceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        callback.player.resume();
    }
}
