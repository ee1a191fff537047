/*
 * Runs the broadcaster's side of a live room. A new room starts with an overlay for the subject.
 * startLive then sends the start request, and handleRoomInfo, given matching room data, shows the
 * room UI, schedules the heartbeat and starts pushing the stream once. An existing room id from
 * the intent skips the overlay and sends a resume request instead. Leaving and returning send
 * pause and resume requests through the livePaused gate, and the camera recorder exists only while
 * RoomOverlayManager.sMusicEnabled is set, so its uses sit behind that flag.
 */
package com.zenratro.fblive.ui.activity.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.cdn.CdnManager;
import com.zenratro.fblive.event.room.EventMessage;
import com.zenratro.fblive.gift.RoomDetail;
import com.zenratro.fblive.gift.Song;
import com.zenratro.fblive.network.NetworkUtils;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.net.socket.SocketResponse;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.fbavsdk.fblivemedia.LiveRecord;
import com.zenratro.fblive.fbavsdk.fblivemedia.camera.CameraEngine;
import com.zenratro.fblive.fbavsdk.fblivemedia.widget.LiverView;
import com.zenratro.fblive.upload.UploadHelper;
import com.zenratro.fblive.ui.activity.NoviceGuideActivity;
import com.zenratro.fblive.ui.view.room.CountdownView;
import com.zenratro.fblive.ui.view.room.LiveStartView;
import com.zenratro.fblive.ui.view.room.RoomCoverView;
import com.zenratro.fblive.ui.view.room.RoomMusicView;
import com.zenratro.fblive.util.AppLog;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CreateLiveActivity extends LiveRoomActivity {

    /**
     * Request code matched in onActivityResult to take a picked song.
     */
    public static final int REQUEST_PICK_MUSIC = 300;
    /**
     * Held weakly so the static field doesn't keep a destroyed activity alive; onDestroy clears it
     * only while it still points at that instance.
     */
    private static WeakReference<CreateLiveActivity> instanceRef;

    public static CreateLiveActivity getInstance() {
        return instanceRef == null ? null : instanceRef.get();
    }

    private CountdownView countdownView;
    private RoomMusicView musicView;
    private RoomCoverView coverView;
    private ImageView signalView;
    private LiveRecord liveRecord;
    private LiveStartView startingView;
    /**
     * 0 until a live start is asked for; 1 when the guide is deferred to the next onResume; 2 once
     * the guide has been shown. Any non-zero value lets a socket login retry the start request.
     */
    private int startState;

    private String subject;
    /**
     * Fallback push target: handleRoomInfo replaces it with the server's pushurl, and
     * showCloseButton replaces it with the CDN template when one is set.
     */
    String pushUrl = "rtmp://push.service.example/live/stream222";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setPageName("CreateLiveActivity");

        operationView.setOperation(1);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves 0, which counts as no existing room.
            roomId = intent.getIntExtra("roomid", 0);
        }

        roomInfo = new RoomDetail();
        roomInfo.setId(UserSession.currentUser.getId());
        roomInfo.setIdentity(UserSession.currentUser.getIdentity());
        roomInfo.setNickname(UserSession.currentUser.getNickname());
        roomInfo.setHeadimg(UserSession.currentUser.getHeadimg());
        // A positive id means returning to a running room, so it is resumed as admin without the
        // start overlay.
        if (roomId > 0) {
            sendPauseOrResume(ROLE_ADMIN);
        } else {
            startingView = new LiveStartView(this);
            rootLayout.addView(startingView);
        }
        signalView = (ImageView) findViewById(R.id.iv_signal);
        musicView = (RoomMusicView) findViewById(R.id.room_lyric);
        coverView = (RoomCoverView) findViewById(R.id.room_cover);

        countdownView = (CountdownView) findViewById(R.id.room_countdown);

        uiRootLayout.setVisibility(View.INVISIBLE);
        usersView.setTitle(getResources().getString(R.string.room_title_live));

        if (RoomOverlayManager.sMusicEnabled) {
            snapVerticalToCenter();
        }

        isReady = false;
        instanceRef = new WeakReference<CreateLiveActivity>(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clear the reference if no newer instance has replaced it.
        if (instanceRef != null && instanceRef.get() == this) {
            instanceRef = null;
        }
    }

    /**
     * Adds a full-size camera preview to liveContainer and wraps it in the recorder. It copies the
     * recorder's mic and music volumes into roomHelper, then lets roomHelper apply its music
     * settings to the recorder.
     */
    private void snapVerticalToCenter() {
        LiverView lvCameraPreView = new LiverView(this, null);
        lvCameraPreView.setId(R.id.room_live_view);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        liveContainer.addView(lvCameraPreView, params);
        liveRecord = new LiveRecord(lvCameraPreView, this);
        musicView.setLiveRecord(liveRecord);
        roomHelper.humanVolume = liveRecord.getMicVolume();
        roomHelper.accompanyVolume = liveRecord.getMusicVolume();
        roomHelper.applyMusicSettings(liveRecord);
    }

    /**
     * Starts the stream push at most once, guarded by pushStarted, which is set even when the flag
     * is off. A non-empty CDN template wins over the server's URL, with each occurrence of channel
     * replaced by the room id, so a template ending in live/channel with room 42 ends in live/42.
     */
    final void showCloseButton() {
        if (!pushStarted) {
            pushStarted = true;
            if (RoomOverlayManager.sMusicEnabled) {
                AppLog.info("pushUrla:" + pushUrl);
                if (!TextUtils.isEmpty(CdnManager.getInstance().pushUrl)) {
                    pushUrl = CdnManager.getInstance().pushUrl.replace("channel", String.valueOf(roomId));
                }
                AppLog.info("pushUrlb:" + pushUrl);
                liveRecord.start(pushUrl);
            }
        }
    }

    /**
     * Keeps the keyboard from resizing the room and stores the subject. An unforced call while the
     * state is 0 shows the guide now; any other call sets state 1 so the next onResume shows it.
     * Removing the start overlay also changes what back does.
     */
    public void startLive(String subject, boolean force) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        this.subject = subject;
        if (!force && startState == 0) {
            this.showStartGuide();
        } else {
            startState = 1;
        }
        closeButton.setVisibility(View.VISIBLE);
        if (startingView != null) {
            rootLayout.removeView(startingView);
            startingView = null;
        }
        roomInfo.setSubject(subject);
        initPlatform();
    }

    private JsonResponseHandler startCallback = new CreateLiveCallback(this);

    /**
     * Sends the start request with the login key and subject; message 303 and a socket login
     * before the push starts send it again.
     */
    private void initPlatform() {
        RequestBuilder request = new RequestBuilder();
        request.setUrl("http://api.service.example/live_StartLive.ss");
        request.putObject("u", UserSession.getLoginKey());
        request.putObject("subject", subject);
        HttpHelper.send(request, startCallback);
    }

    /**
     * Removing first keeps at most one heartbeat pending from here, so repeated calls restart the
     * wait instead of stacking beats.
     */
    final void scheduleHeartbeat() {
        rootLayout.removeCallbacks(heartbeatTask);
        rootLayout.postDelayed(heartbeatTask, heartbeatInterval);
    }

    private void cancelHeartbeat() {
        rootLayout.removeCallbacks(heartbeatTask);
    }

    static int heartbeatInterval = 5000;

    final void sendBeat() {
        RequestBuilder request = new RequestBuilder();
        request.setUrl("http://api.service.example/live_Beat.ss");
        request.putObject("u", UserSession.getLoginKey());
        request.putLong("r", roomId);
        HttpHelper.send(request, beatCallback);
    }

    @Override
    void onOperationEvent(EventMessage event) {
        // With the flag off there is no recorder, so every event goes to the superclass. Otherwise
        // the codes below toggle a panel flag or push a roomHelper value into the recorder, and
        // the last four also save the settings.
        if (!RoomOverlayManager.sMusicEnabled) {
            super.onOperationEvent(event);
            return;
        }
        boolean isCoverVisible;
        switch (event.code) {
        case 202:
            // On a device that can't switch cameras, the toggle is skipped and only a toast is
            // shown.
            if (CameraEngine.canSwitchCamera()) {
                roomHelper.panelFlags.frontCamera = roomHelper.panelFlags.frontCamera ? false : true;
                // no flash in front cam
                if (roomHelper.panelFlags.frontCamera) {
                    roomHelper.panelFlags.flashOn = false;
                    liveRecord.flash(false);
                }
                liveRecord.camera(roomHelper.panelFlags.frontCamera);
            } else {
                showToast("当前手机不支持切换摄像头");
            }
            break;
        case 203:
            // Flash is toggled only on the rear camera; on the front the event is ignored.
            if (!roomHelper.panelFlags.frontCamera) {
                roomHelper.panelFlags.flashOn = roomHelper.panelFlags.flashOn ? false : true;
                liveRecord.flash(roomHelper.panelFlags.flashOn);
            }
            break;
        case 204:
            roomHelper.panelFlags.coverVisible = roomHelper.panelFlags.coverVisible ? false : true;
            isCoverVisible = roomHelper.panelFlags.coverVisible;
            coverView.setVisibility(isCoverVisible ? View.VISIBLE : View.GONE);
            break;
        case 205:
            roomHelper.panelFlags.beautyOn = roomHelper.panelFlags.beautyOn ? false : true;
            liveRecord.beauty(roomHelper.panelFlags.beautyOn);
            break;
        case 206:
            // Voice effect, volumes and pitch are applied from values roomHelper already holds,
            // then saved.
            liveRecord.SetVoiceEffects(roomHelper.voiceEffect, "");
            roomHelper.saveMusicSettings();
            break;
        case 301:
            liveRecord.setMicVolume(roomHelper.humanVolume);
            roomHelper.saveMusicSettings();
            break;
        case 302:
            liveRecord.setMusicVolume(roomHelper.accompanyVolume);
            roomHelper.saveMusicSettings();
            break;
        case 303:
            liveRecord.setMusicPitch(roomHelper.musicTone);
            roomHelper.saveMusicSettings();
            break;
        default:
            super.onOperationEvent(event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A guide deferred by startLive is shown now; then a paused room is resumed.
        if (startState == 1) {
            showStartGuide();
        }
        onRoomPaused();
    }

    private void showStartGuide() {
        startState = 2;
        NoviceGuideActivity.start(this, 1);
        countdownView.startCountdown();
    }

    @Override
    public void onBackPressed() {
        // Until startLive removes the start overlay, back goes to tryClose(false).
        if (startingView != null) {
            tryClose(false);
        } else {
            super.onBackPressed();
        }
    }

    private JsonResponseHandler beatCallback = new CreateLiveStatusCallback(this);

    void handleRoomInfo(JSONObject data) {
        // Data for another room id is ignored. Otherwise the server's pushurl, or an empty string
        // when the key is missing, becomes the push target before showCloseButton reads it.
        RoomDetail room = new RoomDetail(data);
        AppLog.debug("回到直播：" + room.getRoomId());
        if (room.getRoomId() == roomId) {
            pushUrl = data.optString("pushurl");
            setRoomInfo(room);
            scheduleHeartbeat();
            uiRootLayout.setVisibility(View.VISIBLE);
            showCloseButton();
        }
    }

    private void sendPauseOrResume(int role) {
        // Storing the role lets message 304 resend the same request; removing a pending 304 avoids
        // sending it twice.
        pauseState = role;
        removeMessage(304);

        RequestBuilder request = new RequestBuilder();
        request.setUrl("http://api.service.example/live_PauseOrResume.ss");
        request.putObject("u", UserSession.getLoginKey());
        request.putLong("r", roomId);
        request.putInt("type", role);
        HttpHelper.send(request, pauseCallback);
    }

    private JsonResponseHandler pauseCallback = new CreateLiveApiCallback(this);
    private boolean pushStarted = false;
    private int pauseState = ROLE_ADMIN;
    /**
     * True while a pause has been sent and no resume since, so each transition sends one request.
     */
    private boolean livePaused;

    @Override
    void onVisibilityChanged(boolean isVisible) {

        // The first call after a resume sends the viewer role and pauses the recorder; later calls
        // do nothing until onRoomPaused.
        if (!livePaused) {
            livePaused = true;
            sendPauseOrResume(ROLE_VIEWER);
            if (RoomOverlayManager.sMusicEnabled) {
                liveRecord.pause();
            }
        }
    }

    @Override
    void onRoomPaused() {
        // Resumes rather than pauses: it acts only after a pause and never once released, sending
        // the admin role.
        if (!livePaused || isReleased) {
            return;
        }

        livePaused = false;
        sendPauseOrResume(ROLE_ADMIN);
        if (RoomOverlayManager.sMusicEnabled) {
            liveRecord.resume();
        }
    }

    @Override
    protected void refreshRoomUi() {
        super.refreshRoomUi();
    }

    @Override
    protected boolean canClose(boolean endPlatform) {
        // Returns false in the first two cases, so no close happens here. Ending shows the exit
        // dialog, and a created room stops the heartbeat and sends the end request. Without a
        // room, the superclass decides.
        if (endPlatform) {
            roomHelper.showExitDialog();
        } else if (roomId > 0) {
            this.cancelHeartbeat();

            RequestBuilder request = new RequestBuilder();
            request.setUrl("http://api.service.example/live_EndLive.ss");
            request.putObject("u", UserSession.getLoginKey());
            request.putLong("r", roomId);
            HttpHelper.send(request, new CreateLiveJoinCallback(this));
        } else {
            return super.canClose(false);
        }
        return false;
    }

    @Override
    void onReleased() {
        super.onReleased();
        this.cancelHeartbeat();

        if (RoomOverlayManager.sMusicEnabled) {
            musicView.stopProgressUpdates();
            liveRecord.stop();
        }
    }

    Runnable heartbeatTask = new CreateLiveTimerTask(this);

    @Override
    public void onEvent(SocketResponse.EventType type) {
        super.onEvent(type);
        switch (type) {
        // After a socket login, a running push re-sends the admin resume, and a requested but
        // unpushed start re-sends the start request; each first drops its pending retry message.
        case EVENT_TYPE_LOGIN:
            if (pushStarted) {
                removeMessage(304);
                sendPauseOrResume(ROLE_ADMIN);
            } else if (startState != 0) {
                removeMessage(303);
                initPlatform();
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        // Delayed retries: 303 re-sends the start request, and 304 re-sends the last pause or
        // resume role.
        case 303:
            initPlatform();
            break;
        case 304:
            sendPauseOrResume(pauseState);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; a picked song reaches the music view only with the
        // flag on.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
        case REQUEST_PICK_MUSIC:
            Song song = (Song) data.getSerializableExtra("music");
            if (song != null && RoomOverlayManager.sMusicEnabled) {
                musicView.setMusic(song);
            }
            break;
        }
    }

    @Override
    void onRoomShown() {
        if (NetworkUtils.isNetworkConnected(this)) {
            if (NetworkUtils.getNetworkType() == NetworkUtils.TYPE_3G || NetworkUtils.getNetworkType() == NetworkUtils.TYPE_4G) {
                showToast(R.string.room_live_net_3g_4g);
            }
        } else {
            showToast(R.string.room_live_connect_error);
        }
    }

    /**
     * Recorder status callbacks, each logged with a label. 101 turns beauty on and hides the
     * signal warning, 102 shows the warning with an error toast, and 9527 uploads the frame bytes
     * while a room exists and isn't released.
     */
    public void onMessage(int msgId, Object param) {
        String show = "";
        switch (msgId) {
        case 101:
            show = "连接成功";
            liveRecord.beauty(true);
            signalView.setVisibility(View.GONE);
            break;
        case 102:
            signalView.setVisibility(View.VISIBLE);
            show = "连接失败";
            showToast(R.string.room_live_connect_error);
            break;
        case 103:
            show = "断开连接";
            break;
        case 104:
            show = "录制错误:" + param;
            break;
        case 105:
            // 伴奏开始
            show = "伴奏开始";
            break;
        case 106:
            show = "伴奏错误:" + param;
            break;
        case 107:
            show = "伴奏结束";
            break;
        case 400:
            show = "stop结束";
            break;
        case 9527:
            if (roomId > 0 && !isReleased && param instanceof byte[]) {
                UploadHelper.uploadFrame((byte[]) param, roomId);
                AppLog.info("上传截图");
            }
            show = "截屏";
            break;
        default:
            show = "未知错误:" + param;
            break;
        }
        AppLog.info("msg " + show);
    }
}
