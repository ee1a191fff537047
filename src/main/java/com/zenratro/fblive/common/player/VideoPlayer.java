/*
 * Plays one video source on a SurfaceView and keeps a SeekBar in step with it. No MediaPlayer is
 * made here: PlayerSurfaceCallback creates one when the surface appears and calls play. Until
 * then, and after release, player is null and the null-checking methods do nothing. A Timer runs
 * ProgressTask every 100 ms, and that task hands off to ProgressHandler to move the seek bar.
 * Static helpers read a video's displayed size and pick a scale mode from it.
 */
package com.zenratro.fblive.common.player;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Video player which use the MediaPlayer to play the video
 *
 */

public class VideoPlayer implements MediaPlayer.OnBufferingUpdateListener {
    /**
     * These are the scale modes returned by getScaleModeByRatio and getScaleModeByHeight.
     */
    public static final int FIT_NONE = 0;
    public static final int FIT_WIDTH = 1;
    public static final int FIT_HEIGHT = 2;
    /**
     * PlayerSurfaceCallback sets this field. It is null before the surface exists and after
     * release.
     */
    MediaPlayer player;
    /* Listener */
    MediaPlayer.OnCompletionListener completionListener;
    StartListener startListener;
    /* SeekBar for the progress */
    SeekBar seekBar;
    // The video source
    String dataSource;
    // The duration of the video
    int duration;
    // Holder of the surface the video is shown on
    SurfaceHolder holder;
    // Periodically asks for a progress update
    TimerTask progressTask;
    // Updates the seek bar progress
    Handler progressHandler;
    // Position to seek to when playing starts
    private int startPosition;
    // Timer running the progress task
    private Timer progressTimer = new Timer();
    /**
     * play applies this flag to each prepared source.
     */
    private boolean looping = false;
    private SurfaceHolder.Callback surfaceCallback = new PlayerSurfaceCallback(this);

    /**
     * The timer starts at once with no delay, before any MediaPlayer exists, and ProgressTask
     * copes with that. The handler binds to the looper of the thread that runs this constructor,
     * so seek bar updates run on that thread.
     */
    public VideoPlayer(SurfaceView surfaceView, SeekBar seekBar, String dataSource) {
        this.progressTask = new ProgressTask(this);
        this.progressHandler = new ProgressHandler(this);
        this.dataSource = dataSource;
        this.seekBar = seekBar;
        this.holder = surfaceView.getHolder();
        this.holder.addCallback(this.surfaceCallback);
        this.progressTimer.schedule(this.progressTask, 0, 100);
    }

    /**
     * play reads the start position and the looping flag when the surface callback calls it.
     */
    public VideoPlayer(SurfaceView surfaceView, SeekBar seekBar, String dataSource, int position, boolean loop) {
        this(surfaceView, seekBar, dataSource);
        this.startPosition = position;
        this.looping = loop;
    }

    /**
     * PlayerSeekListener calls this after every seek.
     */
    public void resume() {
        if (this.player != null && !this.player.isPlaying()) {
            this.player.start();
        }
    }

    /**
     * Requires player to be non-null, which is why it is only called from the surface callback.
     * reset lets the same MediaPlayer take a new source. prepare blocks until the source is ready.
     * A stored start position is sought before start, and the seek completes later through
     * PlayerSeekListener. Errors are only printed, and duration keeps its old value.
     */
    public void play(String dataSource) {
        this.dataSource = dataSource;
        try {
            this.player.reset();
            this.player.setDataSource(dataSource);
            this.player.setLooping(this.looping);
            this.player.prepare();

            if (this.startPosition > 0) {
                this.player.seekTo(this.startPosition);
            }

            this.player.start();
            updateDuration();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void pause() {
        if (this.player != null && this.player.isPlaying()) {
            this.player.pause();
        }
    }

    /**
     * A paused player is not stopped, because the call only happens while it is playing.
     */
    public void stop() {
        if (this.player != null && this.player.isPlaying()) {
            this.player.stop();
        }
    }

    /**
     * The timer is cancelled first so that ProgressTask stops posting updates. A cancelled Timer
     * cannot schedule tasks again.
     */
    public void release() {
        this.progressTimer.cancel();
        if (this.player != null) {
            this.player.stop();
            this.player.release();
            this.player = null;
        }
    }

    public boolean isPlaying() {
        return ((this.player != null) && this.player.isPlaying());
    }

    public void seekByProgress(int seekProgress) {
        if (this.player != null) {
            // The seek bar value is scaled to milliseconds with long arithmetic. A duration of
            // 120000 with a max of 1000 and progress 250 gives 30000. The result is kept as
            // startPosition so that a later play starts there.
            this.startPosition = (int) ((long) this.duration * seekProgress / this.seekBar.getMax());
            this.player.seekTo(this.startPosition);
        }
    }

    public void seekTo(int position) {
        // The position is stored even when there is no player, so the first play after the surface
        // appears seeks to it.
        this.startPosition = position;
        if (this.player != null) {
            this.player.seekTo(position);
        }
    }

    public int getPosition() {
        int position = 0;
        if (this.player != null) {
            position = this.player.getCurrentPosition();
        }
        return position;
    }

    /**
     * Returns 0 until play has prepared a source successfully.
     */
    public int getDuration() {
        return this.duration;
    }

    private void updateDuration() {
        this.duration = this.player.getDuration();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
        this.seekBar.setSecondaryProgress(percent);
        int progress = this.seekBar.getMax() * this.player.getCurrentPosition() / this.player.getDuration();
    }

    /**
     * @param source
     * @return the width, height and rotation, or null if source is null
     */
    public static int[] getVideoSize(String source) {
        if (source == null) {
            return null;
        }

        // The array holds the displayed width, the displayed height and the rotation in degrees.
        int[] size = new int[3];
        // The defaults of 1 by 1 with no rotation are kept when the metadata cannot be read, for
        // example when extractMetadata returns null and Integer.valueOf throws.
        int width = 1;
        int height = 1;
        int rotation = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(source, new HashMap<String, String>());
            width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        size[0] = width;
        size[1] = height;
        size[2] = rotation;

        // swap the width and height if the rotation is 90 or 270
        if (rotation == 90 || rotation == 270) {
            size[0] = height;
            size[1] = width;
        }

        return size;
    }

    /**
     * get the scale mode of the video
     */
    public static int getScaleModeByRatio(int[] videoSize, int screenWidth, int screenHeight) {
        // A landscape video gets FIT_NONE. Otherwise the aspect ratios are compared by
        // cross-multiplying, with no division. A 1080x1920 video on a 1080x2160 screen gives
        // 2332800 > 2073600, so the result is FIT_WIDTH. A square video returns FIT_HEIGHT,
        // because equal sides do not pass the first test.
        if (videoSize[0] > videoSize[1]) {
            return FIT_NONE;
        } else if (videoSize[0] * screenHeight > videoSize[1] * screenWidth) {
            return FIT_WIDTH;
        }
        return FIT_HEIGHT;

    }

    /**
     * get the scale mode of the video
     */
    public static int getScaleModeByHeight(int[] videoSize, int screenWidth, int screenHeight) {
        // This applies the same cross-multiplied ratio test without the landscape case. Equal
        // ratios give FIT_HEIGHT.
        if (videoSize[0] * screenHeight > videoSize[1] * screenWidth) {
            return FIT_WIDTH;
        }

        return FIT_HEIGHT;
    }

    public void setOnStartListener(StartListener listener) {
        this.startListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    /**
     * PlayerSurfaceCallback calls this once play has left the player running.
     */
    public interface StartListener {
        void onStart();
    }
}
