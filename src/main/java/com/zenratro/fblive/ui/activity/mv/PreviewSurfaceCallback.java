/*
 * Builds a fresh MediaPlayer for PreviewVideoActivity each time the preview surface is created. It
 * binds the player to the surface, prepares it synchronously from the activity's videoPath, and
 * then starts an async bitmap load for the same path. The player is stored back on the activity,
 * which shares it with the completion listener created here.
 */
package com.zenratro.fblive.ui.activity.mv;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.zenratro.fblive.R;
import com.zenratro.fblive.util.BitmapUtils;

import java.io.IOException;

class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    final PreviewVideoActivity activity;

    PreviewSurfaceCallback(PreviewVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A surface can be created again for the same activity, so any earlier player is released
        // first to keep only one alive.
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.release();
        }
        activity.mediaPlayer = new MediaPlayer();
        activity.mediaPlayer.reset();
        activity.mediaPlayer.setDisplay(activity.surfaceHolder);
        activity.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        Uri uri = Uri.parse(activity.videoPath);

        // On a bad source or format a toast is shown, but the completion listener and the bitmap
        // load below still run.
        try {
            activity.mediaPlayer.setDataSource(activity, uri);
            activity.mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            activity.showToast(R.string.video_format_error);
        }
        activity.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        BitmapUtils.loadBitmapAsync(activity.videoPath, activity.playerListener, null);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

}
