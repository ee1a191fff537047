/*
 * The error listener that PlayerSurfaceCallback installs. Because it returns false, MediaPlayer
 * treats each error as unhandled and then calls the completion listener.
 */
package com.zenratro.fblive.common.player;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    final PlayerSurfaceCallback callback;

    PlayerErrorListener(PlayerSurfaceCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        return false;
    }
}
