/*
 * Builds a new MediaPlayer each time the video surface is created. It attaches the player to the
 * holder, sets the music stream and the completion, error and seek listeners, then starts the
 * current data source through play. It writes straight into VideoPlayer's package-private player
 * field, which is why VideoPlayer's own methods must allow for a null player until this has run.
 */
package com.zenratro.fblive.common.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

class PlayerSurfaceCallback implements SurfaceHolder.Callback {

    final VideoPlayer player;

    PlayerSurfaceCallback(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            this.player.player = new MediaPlayer();
            this.player.player.setDisplay(this.player.holder);
            this.player.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.player.player.setOnCompletionListener(this.player.completionListener);
            this.player.player.setOnErrorListener(new PlayerErrorListener(this));
            this.player.player.setOnSeekCompleteListener(new PlayerSeekListener(this));
            this.player.play(this.player.dataSource);
            // play catches its own errors, so the start listener fires only when the player really
            // is running afterwards.
            if (this.player.startListener != null && this.player.isPlaying()) {
                this.player.startListener.onStart();
            }
        }
        catch (Exception e) {
            // Any failure here is only logged, and VideoPlayer.player may already hold the new
            // MediaPlayer.
            Log.e("PlayerSurfaceCallback", "Failed to set up player on surface creation", e);
        }
    }

    @Override public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {}

    /**
     * Nothing happens when the surface is destroyed, so the MediaPlayer is freed only through
     * VideoPlayer.release.
     */
    @Override public void surfaceDestroyed(SurfaceHolder surfaceHolder) {}
}
