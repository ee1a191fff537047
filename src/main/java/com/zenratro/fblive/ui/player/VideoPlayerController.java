/*
 * Drives one MediaPlayer whose video is drawn on a SurfaceView. The view is added as the
 * container's first child, so other children draw over it. The prepared flag guards every call
 * MediaPlayer allows only after preparation. The paused flag lets an asynchronous prepare finish
 * without starting playback. The surface may appear after play has been called, so the display is
 * attached from whichever comes second. Each play, stop and error clears prepared, and release
 * also sets the player to null.
 */
package com.zenratro.fblive.ui.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Plays a URL with MediaPlayer on a SurfaceView put under the other children of the container.
 * Once released, every call does nothing.
 */
public class VideoPlayerController implements PlayerControl, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Becomes null in release, and the methods that check it then return early.
     */
    private MediaPlayer player = new MediaPlayer();
    private final PlayerCallback callback;
    private SurfaceHolder holder;
    /**
     * True only between onPrepared and the next play, stop, release or error.
     */
    private boolean prepared;
    /** Set by pause, so a source that gets prepared meanwhile does not start. */
    private boolean paused;

    public VideoPlayerController(Context context, FrameLayout container, PlayerCallback callback) {
        this.callback = callback;
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        // Index 0 puts the surface below the container's existing children.
        container.addView(surfaceView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
    }

    @Override
    public void play(String url) {
        if (player == null) {
            return;
        }
        prepared = false;
        try {
            // reset returns the player to its idle state, which setDataSource needs when something
            // played before.
            player.reset();
            player.setDataSource(url);
            // If the surface does not exist yet, surfaceCreated attaches the display later.
            if (holder != null) {
                player.setDisplay(holder);
            }
            player.prepareAsync();
        } catch (Exception e) {
            // Exceptions from reset, setDataSource or prepareAsync are reported as a play error,
            // and playback does not start.
            callback.onPlayError();
        }
    }

    @Override
    public void pause() {
        // Set even before preparation, so a source that finishes preparing afterwards stays
        // stopped until resume.
        paused = true;
        if (isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void resume() {
        paused = false;
        // resume before preparation only clears paused, and onPrepared then starts playback.
        if (prepared && !isPlaying()) {
            player.start();
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            prepared = false;
            // After reset, a new play call is needed before playback can continue.
            player.reset();
        }
    }

    @Override
    public void release() {
        if (player != null) {
            prepared = false;
            player.release();
            player = null;
        }
    }

    @Override
    public void seekTo(int position) {
        // Before preparation the seek is dropped, not deferred.
        if (prepared) {
            player.seekTo(position);
        }
    }

    public boolean isPlaying() {
        // prepared is checked first, so a released player, whose field is null, is never touched
        // here.
        return prepared && player.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // The ready callback fires even when paused, so listeners learn the source is prepared.
        if (!paused) {
            mp.start();
        }
        callback.onPlayerReady();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        callback.onPlayerEnd();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        callback.onPlayError();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so that a later play can attach the display to this surface.
        this.holder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that a play after the surface is gone does not attach a destroyed surface.
        this.holder = null;
    }
}
