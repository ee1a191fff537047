/*
 * Plays one LiveVideo handed over through the process cache under "WorkInfo", with author details,
 * seek controls, fullscreen and a share popup. onCreate binds the views and then starts
 * LoadVideoSizeTask, which sizes the content area and begins playback once the video's dimensions
 * are known. A Timer runs ProgressTimerTask every 50 ms. Package-private fields are the state
 * shared with the helper classes in this package. Most actions go through playerController, which
 * is only created when the cached video is present, so every entry point checks it for null first.
 */
package com.zenratro.fblive.ui.activity.mv;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.R;
import com.zenratro.fblive.common.share.ShareContent;
import com.zenratro.fblive.common.share.ShareContents;
import com.zenratro.fblive.common.share.ShareManager;
import com.zenratro.fblive.e.d.live.LiveVideo;
import com.zenratro.fblive.ui.activity.BaseActivity;
import com.zenratro.fblive.ui.activity.user.UserHomeActivity;
import com.zenratro.fblive.ui.player.PlayerCallback;
import com.zenratro.fblive.ui.player.VideoPlayerController;
import com.zenratro.fblive.ui.share.SharePopup;
import com.zenratro.fblive.ui.view.TitleBarView;
import com.zenratro.fblive.util.ActivityLauncher;
import com.zenratro.fblive.util.DateUtils;
import com.zenratro.fblive.util.ProcessUtils;
import com.zenratro.fblive.util.ScreenMetrics;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class WatchVideoActivty extends BaseActivity implements View.OnClickListener{
    /**
     * Request code value exposed for callers that start this activity for a result.
     */
    public static final int REQUEST_CODE = 258;
    private TextView watchCountText;
    TextView progressText;
    TextView durationText;
    private TextView subjectText;
    TitleBarView titleBar;
    LinearLayout userInfoLayout;
    RelativeLayout seekbarContent;
    SeekBar seekBar;
    ProgressBar progressBar;
    ImageView replayButton;
    private LinearLayout playerContentBg;
    ImageView loadingView;
    private ImageView playButton;
    ImageView replayBgView;
    ImageView playOrPauseView;

    FrameLayout contentLayout;
    AnimationDrawable loadingAnimation;
    private SharePopup morePopup;
    private ShareManager actionHelper;
    private ShareContent shareInfo;

    LiveVideo workInfo;
    VideoPlayerController playerController;
    /**
     * Scale mode set by LoadVideoSizeTask: 0 and 1 fit the video to the screen width, 2 fits it to
     * the available height.
     */
    int layoutType;
    //视频区域宽度，位于竖屏时，宽度与屏幕宽度一致
    int availableHeight, screenWidth, screenHeight, contentWidth;
    int pendingPosition;
    //视频尺寸，0为宽，1为高
    int[] videoSize;
    /**
     * lastControlShowTime is a System.currentTimeMillis stamp refreshed whenever the controls are
     * shown; controlHideDelay is 5 * 1000 = 5000 ms.
     */
    long lastControlShowTime, controlHideDelay = 5 * 1000;
    boolean fullScreen = false;
    private Timer progressTimer;
    /**
     * Size of contentLayout captured on entering fullscreen; exitFullScreen restores both the
     * background and content sizes from these.
     */
    private int originalWidth;
    private int originalHeight;

    private SimpleDraweeView headImage;
    private TextView nameText;
    private TextView addTimeText;
    private TextView cityText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mv_watch_video);
        bindViews();
        // The cache entry is removed right after reading, so a later activity cannot pick up the
        // same video.
        workInfo = (LiveVideo) ProcessUtils.getCache("WorkInfo");
        ProcessUtils.removeCache("WorkInfo");
        // Without a video only a toast is shown, and playerController stays null, which turns the
        // click and lifecycle handlers into no-ops.
        if (workInfo == null) {
            showToast(R.string.video_open_error);
        } else {
            actionHelper = new ShareManager(this);
            shareInfo = ShareContents.createVideoContent(workInfo, null, workInfo.getVideoId());
            // The controller must exist before loadVideoSize, because the size task calls
            // playerController.play when it finishes.
            playerController = new VideoPlayerController(this, contentLayout, playerCallback);
            helper = new ScreenMetrics(this);
            loadVideoSize();
            showVideoInfo();
            progressTimer = new Timer();
            // No initial delay and a 50 ms period, so the progress task runs about 20 times a
            // second until onDestroy cancels the timer.
            progressTimer.schedule(progressTask, 0, 50);
        }
    }

    private void bindViews() {
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        headImage = (SimpleDraweeView) findViewById(R.id.img_head);
        nameText = (TextView) findViewById(R.id.tv_name);
        addTimeText = (TextView) findViewById(R.id.tv_addtime);
        cityText = (TextView) findViewById(R.id.tv_city);
        playButton = (ImageView) findViewById(R.id.iv_play);
        replayButton = (ImageView) findViewById(R.id.iv_replay);
        replayBgView = (ImageView) findViewById(R.id.iv_replay_bg);
        playOrPauseView = (ImageView) findViewById(R.id.iv_play_or_pause);
        watchCountText = (TextView) findViewById(R.id.tv_watch_number);
        progressText = (TextView) findViewById(R.id.tv_progress);
        durationText = (TextView) findViewById(R.id.tv_duaration);
        subjectText = (TextView) findViewById(R.id.tv_video_subject);
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        userInfoLayout = (LinearLayout) findViewById(R.id.ll_userinfo);
        seekbarContent = (RelativeLayout) findViewById(R.id.rl_seekbar_content);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        // The seek bar is driven by ProgressSeekListener, which receives this activity and shares
        // its fields.
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        progressBar = (ProgressBar) findViewById(R.id.pb_progressbar);
        playerContentBg = (LinearLayout) findViewById(R.id.player_content_bg);
        loadingView = (ImageView) findViewById(R.id.iv_loading);
        // The loading image's drawable must be an AnimationDrawable for this cast; the spinner
        // starts animating straight away.
        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
        loadingAnimation.start();
        // The content area stays invisible until LoadVideoSizeTask has sized it.
        findViewById(R.id.rl_content).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_play).setOnClickListener(this);
        findViewById(R.id.iv_replay).setOnClickListener(this);
        findViewById(R.id.iv_fullscreen).setOnClickListener(this);
        findViewById(R.id.img_head).setOnClickListener(this);
        findViewById(R.id.tv_forward).setOnClickListener(this);
        findViewById(R.id.fl_content).setOnClickListener(this);
        findViewById(R.id.player_content_bg).setOnClickListener(this);
        findViewById(R.id.iv_play_or_pause).setOnClickListener(this);
    }

    private void loadVideoSize() {
        new LoadVideoSizeTask(this).executeOnExecutor(FBApplication.executor);
    }

    private void showVideoInfo() {
        headImage.setImageURI(UriUtil.parseUriOrNull(workInfo.getHeadimg()));
        nameText.setText(workInfo.getNickname());
        // getAddTime is passed to Date as a millisecond timestamp.
        addTimeText.setText(DateUtils.formatDate(new Date(workInfo.getAddTime()), null));
        cityText.setText(workInfo.getCity());
        watchCountText.setText(String.valueOf(workInfo.getPlayCount())+getResources().getString(R.string.play));
        subjectText.setText(workInfo.getSubject());
        // Selected means playing; iv_play_or_pause uses this state to decide between pause and
        // play.
        playOrPauseView.setSelected(true);
    }

    @Override
    public void onClick(View view) {
        if (playerController == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_play:
                play();
                break;
            case R.id.iv_replay:
                // Replay rewinds to position 0 before resuming.
                playerController.seekTo(0);
                play();
                break;
            case R.id.iv_fullscreen:
                if (fullScreen) {
                    exitFullScreen();
                } else {
                    enterFullScreen();
                }
                break;
            case R.id.player_content_bg:
            // Taps on the video or its background share the same handling.
            case R.id.fl_content:
                toggleControls();
                break;
            case R.id.iv_play_or_pause:
                if (playOrPauseView.isSelected()) {
                    pause();
                } else {
                    play();
                }
                break;
            case R.id.tv_forward:
                showMorePopup();
                break;
            case R.id.img_head:
                Bundle bundle = new Bundle();
                // The profile screen is opened with workInfo.getId() as the user id extra.
                bundle.putInt(UserHomeActivity.userIdExtra, workInfo.getId());
                ActivityLauncher.startActivityWithBundle(this, UserHomeActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, Back only leaves fullscreen instead of closing the screen.
        if (fullScreen) {
            exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both resources exist only when a video was loaded, hence the null checks. Cancelling
        // stops further progress ticks once the activity is gone.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (playerController != null) {
            playerController.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerController != null) {
            playerController.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerController != null) {
            playerController.resume();
        }
    }

    private void showMorePopup() {
        // When playing, toggleControls pauses the video outside fullscreen, but in fullscreen it
        // leaves fullscreen instead.
        if (playerController.isPlaying()) {
            toggleControls();
        }
        // The popup is built once and reused; its share info and dismiss listener are set again on
        // every show.
        if (morePopup == null) {
            morePopup = new SharePopup(this, actionHelper, workInfo);
        }
        morePopup.setShareInfo(shareInfo);
        // On dismiss, PopupDismissListener calls play, so playback resumes when the popup closes.
        morePopup.setOnDismissListener(dismissListener);
        morePopup.showAtLocation((View) findViewById(R.id.ll_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private PopupWindow.OnDismissListener dismissListener = new PopupDismissListener(this);

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (fullScreen) {
                playerController.seekTo(pendingPosition);
                pendingPosition = 0;
            } else {
                playerController.seekTo(seekBar.getProgress());
            }
            lastControlShowTime = System.currentTimeMillis();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            lastControlShowTime = System.currentTimeMillis();
            pendingPosition = 0;
        }

        @Override
        public void onProgressChanged(final SeekBar seekBar, final int progress, boolean fromUser) {
            if (fromUser) {
                if (fullScreen) {
                    pendingPosition = progress;
                    FBApplication.getInstance().getMainThreadHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            seekBar.setProgress(pendingPosition);
                            progressText.setText(DateUtils.formatDuration("mm:ss", pendingPosition));
                        }

                    });
                } else {
                    progressText.setText(DateUtils.formatDuration("mm:ss", progress));
                }
            }
        }
    };

    /**
     * Field initializers run before onCreate, so this callback exists when VideoPlayerController
     * is built with it.
     */
    private PlayerCallback playerCallback = new WatchPlayerCallback(this);

    private TimerTask progressTask = new ProgressTimerTask(this);

    /**
     * Resumes rather than starts, so it continues from the current position. It also hides the
     * progress bar and the big play button.
     */
    final void play() {
        playerController.resume();
        progressBar.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        playOrPauseView.setSelected(true);
    }

    final void pause() {
        // The big play button is only shown again outside fullscreen.
        if (!fullScreen)
            playButton.setVisibility(View.VISIBLE);
        playerController.pause();
        playOrPauseView.setSelected(false);
    }

    private void toggleControls() {
        // In fullscreen, a tap on the video leaves fullscreen rather than toggling playback.
        if (fullScreen) {
            exitFullScreen();
        } else {
            lastControlShowTime = System.currentTimeMillis();
            seekbarContent.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            if (playerController.isPlaying()) {
                pause();
            } else {
                // When resuming, a visible replay button and its backdrop are hidden first.
                if (replayButton.getVisibility() == View.VISIBLE) {
                    replayButton.setVisibility(View.INVISIBLE);
                    replayBgView.setVisibility(View.INVISIBLE);
                }
                play();
            }
        }
    }

    /**
     * Hides the title bar, user info, subject, fullscreen button and thin progress bar, and shows
     * the seek bar area with the play/pause toggle. The player background is stretched to
     * contentWidth by screenHeight.
     */
    private void enterFullScreen() {
        fullScreen = true;
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // The current size is recorded before any layout change so exitFullScreen can put it back.
        originalWidth = contentLayout.getWidth();
        originalHeight = contentLayout.getHeight();

        findViewById(R.id.title_bar).setVisibility(View.GONE);
        findViewById(R.id.ll_userinfo).setVisibility(View.GONE);
        findViewById(R.id.tv_video_subject).setVisibility(View.GONE);
        findViewById(R.id.iv_fullscreen).setVisibility(View.GONE);
        findViewById(R.id.pb_progressbar).setVisibility(View.GONE);
        findViewById(R.id.rl_seekbar_content).setVisibility(View.VISIBLE);

        seekbarContent.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        playOrPauseView.setVisibility(View.VISIBLE);
        // The duration text gets a 12 dp right margin here and 40 dp outside fullscreen.
        int rightMargin = helper.dpToPx(12);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) durationText
                .getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, rightMargin, params.bottomMargin);
        durationText.setLayoutParams(params);

        ViewGroup.LayoutParams bgParams = playerContentBg.getLayoutParams();
        ViewGroup.LayoutParams contentParams = contentLayout.getLayoutParams();
        switch (layoutType) {
            case 0:
            case 1:
                // In modes 0 and 1 only the background grows; the content keeps its width-fitted
                // size.
                bgParams.width = contentWidth;
                bgParams.height = screenHeight;
                playerContentBg.setLayoutParams(bgParams);
                break;
            case 2:
                bgParams.width = contentWidth;
                bgParams.height = screenHeight;
                playerContentBg.setLayoutParams(bgParams);
                // In mode 2 the content is refitted to the full screen height. With screenHeight
                // 1920 and a 720x1280 video the width is 1920 * 720 / 1280 = 1080. A zero video
                // height skips this step.
                if (videoSize[1] != 0) {
                    contentParams.width = screenHeight * videoSize[0] / videoSize[1];
                    contentParams.height = screenHeight;
                    contentLayout.setLayoutParams(contentParams);
                }
                break;
        }
    }

    /**
     * All shown callers run this only while fullScreen is true, so originalWidth and
     * originalHeight already hold the size captured on entry.
     */
    private void exitFullScreen() {
        fullScreen = false;
        // Portrait orientation is requested only for layout mode 0.
        if (layoutType == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_userinfo).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_video_subject).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_fullscreen).setVisibility(View.VISIBLE);
        findViewById(R.id.pb_progressbar).setVisibility(View.VISIBLE);
        playOrPauseView.setVisibility(View.GONE);

        // With the seek bar still visible, the thin progress bar shown above is hidden again so
        // the two don't appear together.
        if (seekBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        int rightMargin = helper.dpToPx(40);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) durationText
                .getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, rightMargin, params.bottomMargin);
        durationText.setLayoutParams(params);

        ViewGroup.LayoutParams bgParams = playerContentBg.getLayoutParams();
        bgParams.width = originalWidth;
        bgParams.height = originalHeight;
        playerContentBg.setLayoutParams(bgParams);
        ViewGroup.LayoutParams contentParams = contentLayout.getLayoutParams();
        contentParams.width = originalWidth;
        contentParams.height = originalHeight;
        contentLayout.setLayoutParams(contentParams);
    }

    /**
     * Returns the current video to the caller under the "WorkInfo" extra with RESULT_OK and closes
     * the screen.
     */
    public void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("WorkInfo", workInfo);
        setResult(RESULT_OK, data);
        finish();
    }
}
