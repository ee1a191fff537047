/*
 * Viewer side of a live room: it joins the room over HTTP, plays its stream, reacts to owner leave
 * and return commands, and switches to the room above or below. onCreate reads the room id, pull
 * URL, source and uid from the Intent. It then either starts a join with a 60-second exit timer
 * (message 301) or handles room info already present, and refreshRoomUi cancels that timer once
 * joined. A switch runs resetLayout, which rotates the three headAvatars and sets roomState;
 * randomizeLikeType then sends a next_Next request and records the current room for the way back.
 * The player exists only when RoomOverlayManager.sMusicEnabled was true at creation, and each
 * player call checks that flag.
 */
package com.zenratro.fblive.ui.activity.room;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zenratro.fblive.R;
import com.zenratro.fblive.common.cdn.CdnManager;
import com.zenratro.fblive.common.resources.ResourceHelper;
import com.zenratro.fblive.config.LiveState;
import com.zenratro.fblive.config.LiveStatusChecker;
import com.zenratro.fblive.e.d.room.RoomItem;
import com.zenratro.fblive.gift.RoomDetail;
import com.zenratro.fblive.message.chat.MuteChatMessage;
import com.zenratro.fblive.message.chat.TextChatMessage;
import com.zenratro.fblive.network.NetworkUtils;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.net.socket.SocketResponse;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.event.room.EventMessage;
import com.zenratro.fblive.ui.activity.NoviceGuideActivity;
import com.zenratro.fblive.ui.player.PlayerCallback;
import com.zenratro.fblive.ui.player.PlayerControl;
import com.zenratro.fblive.ui.widget.BlurSimpleDraweeView;
import com.zenratro.fblive.util.AppLog;
import com.zenratro.fblive.util.ImageUrlUtils;

import org.json.JSONObject;

public class WatchLiveActivity extends LiveRoomActivity implements PlayerCallback {

    private PlayerControl player;

    /**
     * Stream URL from the Intent, replaced by the CDN template filled with the room id whenever
     * CdnManager holds a non-empty one.
     */
    String pullUrl;

    /**
     * Set by onVisibilityChanged and cleared by onRoomPaused, so pause and resume each run once
     * per cycle.
     */
    private boolean playerPaused;

    /**
     * Rooms to return to after a switch. Moving up (roomState 1) fills nextRoomRecord and reads
     * prevRoomRecord's id, and moving down (roomState 2) does the reverse.
     */
    RoomItem nextRoomRecord, prevRoomRecord;

    /**
     * -1 when the Intent has no source; any other value triggers requestNextRoom and is sent with
     * every next_Next request.
     */
    private int source;

    private JsonResponseHandler watchLiveCallback = new WatchLiveCallback(this);
    private JsonResponseHandler roomInfoCallback = new RoomInfoCallback(this);
    private JsonResponseHandler roomEnterCallback = new RoomEnterCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("WatchLiveActivity");

        operationView.setOperation(2);
        Intent intent = getIntent();
        int id = 0;
        if (intent != null) {
            // roomId keeps its current value if the Intent has no roomid extra.
            roomId = intent.getLongExtra("roomid", roomId);
            pullUrl = intent.getStringExtra("pullurl");
            source = intent.getIntExtra("source", -1);
            id = intent.getIntExtra("uid", 0);
        }

        if (RoomOverlayManager.sMusicEnabled) {
            initPlayer();
        }
        // With no room info yet, a placeholder is built from the Intent values and the join
        // starts. Message 301 calls finishRoom after 60000 ms unless refreshRoomUi removes it
        // first.
        if (roomInfo == null) {
            roomInfo = new RoomDetail();
            roomInfo.setId(id);
            roomInfo.setRoomId(roomId);
            roomInfo.setUrl(pullUrl);
            handler.sendMessageDelayed(handler.obtainMessage(301), 60000L);
            enterRoom(true);
        } else {
            handleRoomInfo(roomInfo);
        }

        uiRootLayout.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        usersView.setTitle(getResources().getString(R.string.room_title_live));

        headAvatars[1].setBlurImage(ImageUrlUtils.buildImageUrl(roomInfo.getHeadimg()), 8);

        showLoadingView();
    }

    private void initPlayer() {
        if (!TextUtils.isEmpty(CdnManager.getInstance().pullUrl)) {
            // String.replace swaps every "channel" in the CDN template for the room id, so
            // ".../channel.flv" with room 42 becomes ".../42.flv"; with an empty template the
            // Intent URL is kept.
            pullUrl = CdnManager.getInstance().pullUrl.replace("channel", String.valueOf(roomId));
        }
        player = PlayerControl.create(this, liveContainer, this);
        player.play(pullUrl);
        AppLog.info("initPlayer:" + pullUrl);
    }

    /**
     * Replays on the player made by initPlayer in onCreate under the same flag, recomputing the
     * URL the same way.
     */
    final void startPlayer() {
        if (RoomOverlayManager.sMusicEnabled) {
            if (!TextUtils.isEmpty(CdnManager.getInstance().pullUrl)) {
                pullUrl = CdnManager.getInstance().pullUrl.replace("channel", String.valueOf(roomId));
            }
            AppLog.info("startPlayer:" + pullUrl);
            player.play(pullUrl);
        }
    }

    @Override
    void onOperationEvent(EventMessage event) {
        super.onOperationEvent(event);
    }

    @Override
    public void dispatchRoomCommand(SocketResponse response) {
        String cmd = response.getCmd();
        if ("RoomCmd_OwnerLeaveComeBack".equals(cmd)) {
            // 收到主播离开/返回的命令
            JSONObject jsonObject = response.getData();
            int leaveResult = jsonObject.optInt("type");
            // A type equal to ROLE_VIEWER is handled as the owner leaving and ROLE_ADMIN as the
            // owner returning; other values are ignored here, and the command always reaches super
            // afterwards.
            if (leaveResult == ROLE_VIEWER) {
                // 主播离开
                onOwnerLeave();
            } else if (leaveResult == ROLE_ADMIN) {
                // 主播回来了
                onOwnerBack();
            }
        }
        super.dispatchRoomCommand(response);
    }

    /**
     * 处理获取到的房间信息
     */
    void handleRoomInfo(RoomDetail r) {
        // Info for another room id is ignored, but the next-room request and the greeting below
        // still run.
        if (r.getRoomId() == roomId) {
            // For an ended live, the record is kept and the over overlay is shown instead of
            // applying the room.
            if (r.getRoomStatus() == LiveState.OVER) {
                roomInfo = r;
                showLiveOverlay(r);
            } else {
                setRoomInfo(r);
                NoviceGuideActivity.start(this, 2);
            }
        }

        if (source != -1) {
            requestNextRoom();
        }

        // Puts a local greeting from the current user into the chat, then removes that user's id
        // from shownIds.
        TextChatMessage tc = new TextChatMessage(UserSession.currentUser, "我来了", 0);
        addChatItem(tc, true);
        shownIds.delete(tc.user.getId());
    }

    /**
     * Joins with type 1 on the same endpoint that leaveRoom calls with type 0. isRoomInfo is true
     * on first entry, after a kick and on message 302, and false after a socket re-login. Replies
     * go to the shared WatchLiveCallback.
     */
    final void enterRoom(boolean isRoomInfo) {
        RequestBuilder getUserBuilder = new RequestBuilder();
        getUserBuilder.setUrl("http://api.streaming.example/live_InOutLive.ss");
        getUserBuilder.putBoolean("isRoomInfo", isRoomInfo);
        getUserBuilder.putObject("u", UserSession.getLoginKey());
        getUserBuilder.putLong("r", roomId);
        getUserBuilder.putInt("type", 1);

        AppLog.debug("加入房间:" + roomId);

        HttpHelper.send(getUserBuilder, watchLiveCallback);
    }

    @Override
    protected void refreshRoomUi() {
        super.refreshRoomUi();

        // Joining succeeded, so the 60-second exit timer from onCreate is cancelled.
        removeMessage(301);
        isJoined = true;

        // Gift list and match mode follow whether the room is live now; the star view is shown
        // only for a live room.
        boolean b = LiveStatusChecker.isLive(roomInfo);
        if (b) {
            operationView.updateGiftList(true);
            starView.show();
        } else {
            operationView.updateGiftList(false);
        }
        operationView.setMatchMode(b);
    }

    private void leaveRoom() {
        // Cleared before the request, and the request has no response handler, so leaving never
        // waits on the server.
        isJoined = false;

        RequestBuilder getUserBuilder = new RequestBuilder();
        getUserBuilder.setUrl("http://api.streaming.example/live_InOutLive.ss");
        getUserBuilder.putObject("u", UserSession.getLoginKey());
        getUserBuilder.putLong("r", roomId);
        getUserBuilder.putInt("type", 0);

        HttpHelper.send(getUserBuilder, null);

        if (RoomOverlayManager.sMusicEnabled) {
            player.stop();
        }
    }

    @Override
    protected boolean canClose(boolean b) {
        // The leave request goes out even if super then refuses to close.
        leaveRoom();
        return super.canClose(b);
    }

    @Override
    protected void onOwnerLeave() {
        super.onOwnerLeave();
        MuteChatMessage mc = new MuteChatMessage(getResources().getString(R.string.owner_leave));
        addChatItem(mc, false);
        loadingView.showOwnerHint();
    }

    @Override
    protected void onOwnerBack() {
        super.onOwnerBack();
        MuteChatMessage mc = new MuteChatMessage(getResources().getString(R.string.owner_back));
        addChatItem(mc, false);
        loadingView.hideLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onRoomEnded sets this when another room ended. On return, playback restarts, muted names
        // are shown and the room is entered again.
        if (isKicked) {
            isKicked = false;
            startPlayer();
            showMutedNames();
            enterRoom(true);
        }
        // Resumes playback if onVisibilityChanged paused it.
        onRoomPaused();
    }

    @Override
    void onVisibilityChanged(boolean b) {
        // The argument is not read: any visibility change pauses once until onRoomPaused resumes.
        if (!playerPaused) {
            playerPaused = true;
            if (RoomOverlayManager.sMusicEnabled) {
                player.pause();
            }
        }
    }

    @Override
    void onRoomPaused() {
        // Does nothing once released, so a released player is not resumed here.
        if (playerPaused && !isReleased) {
            playerPaused = false;
            if (RoomOverlayManager.sMusicEnabled) {
                player.resume();
            }
        }
    }

    @Override
    void onRoomEnded(long roomId) {
        super.onRoomEnded(roomId);
        // If the ended room is this one, close. Otherwise flag a kick and leave, so onResume can
        // rejoin.
        if (roomId == this.roomId) {
            finish();
        } else {
            isKicked = true;
            leaveRoom();
        }
    }

    @Override
    void onReleased() {
        super.onReleased();
        if (RoomOverlayManager.sMusicEnabled) {
            player.release();
        }
    }

    /**
     * Asks next_Next about a neighbour of this room for the given source; the reply goes to
     * RoomInfoCallback.
     */
    private void requestNextRoom() {
        RequestBuilder getUserBuilder = new RequestBuilder();
        getUserBuilder.setUrl("http://api.streaming.example/next_Next.ss");
        getUserBuilder.putObject("u", UserSession.getLoginKey());
        getUserBuilder.putLong("r", roomId);
        getUserBuilder.putInt("source", source);

        HttpHelper.send(getUserBuilder, roomInfoCallback);
    }

    private void requestNextAction(String action, long oldRoomId) {
        RequestBuilder getUserBuilder = new RequestBuilder();
        getUserBuilder.setUrl("http://api.streaming.example/next_Next.ss");
        getUserBuilder.putObject("u", UserSession.getLoginKey());
        getUserBuilder.putLong("r", roomId);
        getUserBuilder.putInt("source", source);
        // action is true only for ACTION_PREV, and next carries the room id remembered for the
        // opposite direction.
        getUserBuilder.putBoolean("action", LiveState.ACTION_PREV.equals(action));
        getUserBuilder.putLong("next", oldRoomId);

        HttpHelper.send(getUserBuilder, roomEnterCallback);
    }

    @Override
    void resetLayout(boolean up) {
        super.resetLayout(up);

        BlurSimpleDraweeView tempView;
        // roomState 0 means no switch is pending, so stop playback, reset and rotate the avatars.
        // Up turns [A,B,C] into [C,A,B] and sets state 1; down turns it into [B,C,A] and sets
        // state 2.
        if (roomState == 0) {
            if (RoomOverlayManager.sMusicEnabled) {
                player.stop();
            }
            resetRoom();
            if (up) {
                roomState = 1;
                tempView = headAvatars[1];
                headAvatars[1] = headAvatars[0];
                headAvatars[0] = headAvatars[2];
                headAvatars[2] = tempView;
            } else {
                roomState = 2;
                tempView = headAvatars[1];
                headAvatars[1] = headAvatars[2];
                headAvatars[2] = headAvatars[0];
                headAvatars[0] = tempView;
            }
        } else {
            // A switch is already pending, so all three avatars just show the loading background.
            headAvatars[0].setImageURI(ResourceHelper.buildDefaultResourceUri(R.mipmap.room_loading_bg));
            headAvatars[1].setImageURI(ResourceHelper.buildDefaultResourceUri(R.mipmap.room_loading_bg));
            headAvatars[2].setImageURI(ResourceHelper.buildDefaultResourceUri(R.mipmap.room_loading_bg));
        }

        // Only the middle avatar stays visible while loading.
        headAvatars[0].setVisibility(View.GONE);
        headAvatars[2].setVisibility(View.GONE);

        showLoadingView();
    }

    @Override
    void randomizeLikeType() {
        super.randomizeLikeType();
        // State 1 needs prevRoomRecord and state 2 needs nextRoomRecord, since their room ids are
        // read. The room being left is stored in the other record before roomState returns to 0
        // for the next switch.
        isMuted = false;
        if (roomState == 1) {
            requestNextAction(LiveState.ACTION_NEXT, prevRoomRecord.getRoomId());
            nextRoomRecord = new RoomItem();
            nextRoomRecord.setHeadimg(roomInfo.getHeadimg());
            nextRoomRecord.setRoomId(roomId);
        } else if (roomState == 2) {
            requestNextAction(LiveState.ACTION_PREV, nextRoomRecord.getRoomId());
            prevRoomRecord = new RoomItem();
            prevRoomRecord.setHeadimg(roomInfo.getHeadimg());
            prevRoomRecord.setRoomId(roomId);
        }
        roomState = 0;
    }

    @Override
    public void onEvent(SocketResponse.EventType event) {
        super.onEvent(event);
        switch (event) {
            // After a socket login the room is entered again without asking for room info.
            case EVENT_TYPE_LOGIN:
                enterRoom(false);
                break;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 301:
                // Join timer from onCreate ran out before refreshRoomUi cancelled it.
                finishRoom();
                break;
            case 302:
                // Drops any other queued 302 so only one retry runs.
                removeMessage(302);
                enterRoom(true);
                break;
        }
    }

    @Override
    void onRoomShown() {
        // 2G and 3G/4G each get their own warning. Other connected types show nothing, and no
        // connection shows the error toast.
        if (NetworkUtils.isNetworkConnected(this)) {
            if (NetworkUtils.getNetworkType() == NetworkUtils.TYPE_2G) {
                showToast(R.string.room_watch_net_2g);
            } else if (NetworkUtils.getNetworkType() == NetworkUtils.TYPE_3G || NetworkUtils.getNetworkType() == NetworkUtils.TYPE_4G) {
                showToast(R.string.room_live_net_3g_4g);
            }
        } else {
            showToast(R.string.room_live_connect_error);
        }
    }

    @Override
    public void onMessage(int what, Object obj) {

    }

    @Override
    public void onPlayerReady() {
        // First frame is ready: the loader hides with true, while onPlayError hides it with false.
        hideLoadingView(true);
    }

    @Override
    public void onPlayerEnd() {

    }

    @Override
    public void onPlayError() {
        hideLoadingView(false);
    }
}
