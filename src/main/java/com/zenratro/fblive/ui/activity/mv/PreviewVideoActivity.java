/*
 * Previews a local video file and lets the user go on to VideoShareActivity. onCreate reads the
 * path cached under VideoActivity.VIDEO_PATH_KEY and wires the buttons. It then reads the video's
 * size and rotation to build a SurfaceView and add it to the layout, and shows a toast if the file
 * is not on disk. The play button toggles mediaPlayer between start and pause. Choosing the video
 * opens VideoShareActivity with request code 257. A RESULT_OK reply is passed up, and this screen
 * closes as well. onDestroy stops and releases the player and the surface.
 */
package com.zenratro.fblive.ui.activity.mv;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.BitmapUtils.ImageLoadCallback;
import com.zenratro.fblive.util.ProcessUtils;
import com.zenratro.fblive.util.ScreenMetrics;

import java.io.File;

public class PreviewVideoActivity extends BaseActivity implements View.OnClickListener {

    SurfaceView surfaceView;

    SurfaceHolder surfaceHolder;

    MediaPlayer mediaPlayer;

    ImageView playButton;

    private TextView compressText;

    private ProgressBar progressBar;

    /**
     * Rotation, width and height are read from the video's metadata in initSurface. Each one stays
     * 0 if the read fails before it is assigned, because the catch there is empty.
     */
    int videoRotation;

    int videoWidth;

    int videoHeight;

    String videoPath;

    /**
     * Becomes true once the file is found on disk, and checkVideoExists never sets it back to
     * false.
     */
    private boolean videoExists = false;

    private SurfaceHolder.Callback surfaceCallback = new PreviewSurfaceCallback(this);

    @SuppressWarnings("deprecation")
    ImageLoadCallback playerListener = new ThumbnailLoadCallback(this);

    /**
     * The order of calls matters. loadVideoPath must run first, because initSurface passes
     * videoPath to the metadata retriever and checkVideoExists builds a File from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("PreviewVideoActivity");
        setContentView(R.layout.activity_mv_preview_video);
        loadVideoPath();
        initViews();
        initSurface();
        checkVideoExists();
    }

    private void initViews() {
        playButton = (ImageView) findViewById(R.id.iv_play);
        compressText = (TextView) findViewById(R.id.tv_compress);
        progressBar = (ProgressBar) findViewById(R.id.pb_progressbar);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_select).setOnClickListener(this);
        findViewById(R.id.iv_play).setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    private void initSurface() {
        // Any Throwable from building the view is rethrown unchanged through sneakyThrow, so a
        // checked exception can leave this method without a throws clause.
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                // A missing metadata key gives null, and Integer.valueOf then throws; the empty
                // catch absorbs that. The remaining fields stay 0, and with width 0 the view below
                // falls back to MATCH_PARENT.
                videoWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                videoHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                videoRotation = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            } catch (Exception ignored) {
            } finally {
                // This runs in finally, so the retriever is released whether the metadata read
                // succeeded or failed.
                retriever.release();
            }

            LinearLayout rootView = (LinearLayout) findViewById(R.id.fl_content);
            surfaceView = new SurfaceView(this);
            ViewGroup.LayoutParams params;
            // Video rotated by 90 or 270, or of unknown width, fills the parent. Otherwise the view takes the screen
            // width and keeps the aspect ratio. For example, a 1080 px screen with a 1280x720
            // video gives 1080 x (1080*720/1280) = 1080x607, with integer division.
            if (videoRotation == 90 || videoRotation == 270 || videoWidth == 0) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                int[] wh = ScreenMetrics.getScreenSize(this);
                int w = wh[0];
                int h = w * videoHeight / videoWidth;
                params = new ViewGroup.LayoutParams(w, h);
            }

            surfaceView.setLayoutParams(params);
            rootView.addView(surfaceView);

            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(surfaceCallback);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void initPlayer() {
    }

    private void loadVideoPath() {
        videoPath = (String) ProcessUtils.getCache(VideoActivity.VIDEO_PATH_KEY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:
                // Request code 257 is the one that onActivityResult checks. A RESULT_OK from the
                // share screen therefore closes this preview too.
                ActivityLauncher.startActivityForResult(this, VideoShareActivity.class,
                        257);
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_play:
                togglePlay();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 257 is acted on. A cancelled share or any other request code
        // leaves the preview open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 257:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped only if it is playing, and is released in every case. The fields
        // are nulled after release, so they no longer point at released objects.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        if (surfaceHolder != null) {
            surfaceHolder.getSurface().release();
        }
        surfaceView = null;
        surfaceHolder = null;
        mediaPlayer = null;
    }

    /**
     * The play button's selected state serves as the playing flag: selected means start was the
     * last call.
     */
    private void togglePlay() {
        if (playButton.isSelected()) {
            playButton.setSelected(false);
            mediaPlayer.pause();
        } else {
            playButton.setSelected(true);
            mediaPlayer.start();
            // A transparent background uncovers the video frames drawn on the surface. Pausing
            // leaves the background transparent.
            surfaceView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void checkVideoExists() {
        // The disk is checked only while the flag is still false. The toast shows whenever the
        // file is not found.
        if (!videoExists && new File(videoPath).exists()) {
            videoExists = true;
        }
        if (!videoExists) {
            showToast(R.string.video_not_exist);
        }
    }

    // rethrows the given throwable unchanged, whether checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as it is.
        // The declared RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
