/*
 * Plays back a recorded room. onCreate takes the room id, pull URL and owner id from the intent,
 * starts playing at once when the flag is on and the URL is known, and sends the playback request
 * under a loading animation. When the player is ready, operationView gets the duration and
 * progressTask is posted a second later; when playback ends, the controls are disabled. Leaving
 * and returning pause and resume the player through the paused gate.
 */
package com.zenratro.fblive.ui.activity.room;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenratro.fblive.R;
import com.zenratro.fblive.event.room.EventMessage;
import com.zenratro.fblive.gift.RoomDetail;
import com.zenratro.fblive.gift.VoteRankUser;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.player.PlayerCallback;
import com.zenratro.fblive.ui.player.PlayerControl;
import com.zenratro.fblive.ui.player.VideoPlayerController;
import com.zenratro.fblive.util.AppLog;
import com.zenratro.fblive.util.ScreenMetrics;

public class PlaybackRoomActivity extends BaseRoomActivity implements
        PlayerCallback {

    PlayerControl playerController;
    String liveUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setPageName("PlaybackRoomActivity");

        helper = new ScreenMetrics(this);

        operationView.setOperation(3);
        Intent intent = getIntent();
        String pullurl = null;
        int uid = 0;
        if (intent != null) {
            // Missing extras keep the current roomId, a null URL and owner 0.
            roomId = intent.getLongExtra("roomid", roomId);
            pullurl = intent.getStringExtra("pullurl");
            uid = intent.getIntExtra("uid", 0);
        }

        roomInfo = new RoomDetail();
        roomInfo.setId(uid);
        roomInfo.setRoomId(roomId);
        roomInfo.setUrl(pullurl);

        if (!TextUtils.isEmpty(pullurl)) {
            liveUrl = pullurl;
            // Relative paths get the storage host prefixed; anything starting with http, https
            // included, is kept.
            if (!liveUrl.startsWith("http")) {
                liveUrl = "http://oss.service.example/" + liveUrl;
            }
        }
        AppLog.info("liveUrl:" + liveUrl);

        usersView.setTitle(getResources().getString(R.string.room_title_record));

        // An owner watching their own recording gets no music button.
        if (UserSession.isUserId(uid)) {
            operationView.hideMusicButton();
        }
        // Without the flag, playerController stays null, hence the null checks below.
        if (RoomOverlayManager.sMusicEnabled) {
            playerController = new VideoPlayerController(this, liveContainer,
                    this);
            operationView.setPlayerControl(playerController);
            if (!TextUtils.isEmpty(liveUrl)) {
                playerController
                        .play(liveUrl);
            }
        }
        this.registerReceivers();
    }

    @Override
    protected void refreshRoomUi() {
        super.refreshRoomUi();
        operationView.updateGiftList(false);
    }

    public void onRoomEnterInfo(VoteRankUser user) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback; onResume resumes it.
        onVisibilityChanged(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRoomPaused();
    }

    private boolean paused;

    @Override
    void onVisibilityChanged(boolean isVisible) {
        // Only the first call after a resume pauses; later ones do nothing.
        if (!paused) {
            paused = true;
            if (RoomOverlayManager.sMusicEnabled) {
                if (playerController != null)
                    playerController.pause();
            }
        }
    }

    @Override
    void onRoomPaused() {
        // Resumes only after a pause, and never once released.
        if (!paused || isReleased) {
            return;
        }

        paused = false;
        if (RoomOverlayManager.sMusicEnabled) {
            if (RoomOverlayManager.sMusicEnabled) {
                if (playerController != null)
                    playerController.resume();
            }
        }
    }

    void initViews() {
        operationView.disableControls();
    }

    /**
     * Sends the playback request for this room with the login key; playbackCallback handles the
     * response.
     */
    private void registerReceivers() {
        loadingView.showAnimation();
        RequestBuilder request = new RequestBuilder();
        request.setUrl("http://api.service.example/live_Playback.ss");
        request.putObject("u", UserSession.getLoginKey());
        request.putLong("r", roomId);
        HttpHelper.send(request, playbackCallback);
    }

    private JsonResponseHandler playbackCallback = new PlaybackRoomCallback(this);

    @Override
    void onReleased() {
        super.onReleased();
        // Releases the player and cancels a pending progressTask.
        if (RoomOverlayManager.sMusicEnabled) {
            if (playerController != null)
                playerController.release();
        }
        rootLayout.removeCallbacks(progressTask);
    }

    /**
     * Panel events are ignored in playback.
     */
    @Override
    void onOperationEvent(EventMessage event) {

    }

    Runnable progressTask = new PlaybackProgressRunnable(this);

    @Override
    public void onPlayerReady() {
        // The duration goes to the operation view, and progress polling starts after 1000 ms.
        operationView.startRecording(playerController.getDuration());
        rootLayout.postDelayed(progressTask, 1000);
    }

    @Override
    public void onPlayerEnd() {
        // Ended playback disables the operation view's controls.
        this.initViews();
    }

    @Override
    public void onPlayError() {

    }

}
