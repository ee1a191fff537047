/*
 * Shared base for live room screens: it reacts to room socket commands, writes connection status
 * into chat, sends a share request on room entry and posts delayed retries. When the live ends,
 * showLiveOverlay puts a full-screen LiveOverView over the room, after which liveOverlay is
 * non-null and the back key no longer opens the exit dialog.
 */
package com.zenratro.fblive.ui.activity.room;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenratro.fblive.config.LiveStatusChecker;
import com.zenratro.fblive.gift.RoomDetail;
import com.zenratro.fblive.message.chat.MuteChatMessage;
import com.zenratro.fblive.message.chat.TextChatMessage;
import com.zenratro.fblive.network.NetworkUtils;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.net.socket.SocketResponse;
import com.zenratro.fblive.session.Gender;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.fbavsdk.fblivemedia.CallbackHandler;
import com.zenratro.fblive.ui.activity.MainActivity;
import com.zenratro.fblive.ui.view.room.LiveOverView;

public abstract class LiveRoomActivity extends BaseRoomActivity implements CallbackHandler.MessageListener {

    /**
     * Null until the first showLiveOverlay call; being non-null is what marks the room as ended
     * for both showLiveOverlay and onBackPressed.
     */
    private LiveOverView liveOverlay;
    private JsonResponseHandler shareCallback = new RoomRefreshCallback(this);

    /**
     * Codes for retry messages posted by scheduleRetry, each sent RETRY_DELAY_MS (10 000 ms)
     * later.
     */
    static final int MSG_JOIN_RETRY = 301;
    static final int MSG_LEAVE_RETRY = 302;
    static final int MSG_SYNC_RETRY = 303;
    static final int MSG_RETRY_EXTRA = 304;
    static final int RETRY_DELAY_MS = 10 * 1000;

    static int ROLE_VIEWER = 1;
    static int ROLE_ADMIN = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMutedNames();
        onRoomShown();
    }

    /**
     * Only the first call builds the overlay, releases the room and may refresh MainActivity's
     * entry for roomId (skipped when the room's id is the user's own); every call hides the room
     * UI, close button and loading view, so a repeated end signal does not add a second overlay.
     */
    final protected void showLiveOverlay(RoomDetail roomInfo) {
        if (liveOverlay == null) {
            // The diamond count already held in this.roomInfo overrides the incoming one.
            if (this.roomInfo != null) {
                roomInfo.setDiamond(this.roomInfo.getDiamond());
            }
            liveOverlay = new LiveOverView(this);
            liveOverlay.setOverLive(roomInfo);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rootLayout.addView(liveOverlay, params);
            releaseRoom();

            // 下线主播后刷新首页列表
            MainActivity activity = MainActivity.getInstance();
            if (activity != null && !UserSession.isUserId(roomInfo.getId())) {
                activity.updateRoom(roomId);
            }
        }
        uiRootLayout.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        hideLoadingView(true);
    }

    protected void onOwnerLeave() {
    }

    /**
     * Replays each name in the static MuteChatMessage.mutedNames list as a chat line, in order; a
     * null list adds nothing.
     */
    void showMutedNames() {
        if (MuteChatMessage.mutedNames != null) {
            for (int i = 0; i < MuteChatMessage.mutedNames.size(); i++) {
                addChatItem(new MuteChatMessage(MuteChatMessage.mutedNames.get(i)), false);
            }
        }
    }

    protected void onOwnerBack() {
    }

    /**
     * Handles end, join, leave and admin-change commands, then always passes the message to the
     * superclass as well.
     */
    @Override
    protected void dispatchRoomCommand(SocketResponse socketInfo) {
        if ("RoomCmd_EndLive".equals(socketInfo.getCmd())) {
            showLiveOverlay(new RoomDetail(socketInfo.getData()));
        } else if ("RoomCmd_JoinLive".equals(socketInfo.getCmd())) {
            // A join without a nickname only updates the viewer count.
            if (socketInfo.getData().has("nickname")) {
                TextChatMessage chat = new TextChatMessage(socketInfo.getData());
                // Joins whose user id equals roomInfo's id add no chat line; for others the
                // content is replaced with a fixed greeting and their id is removed from shownIds.
                if (roomInfo.getId() != chat.user.getId()) {
                    chat.setContent("我来了");
                    addChatItem(chat, true);
                    shownIds.delete(chat.user.getId());
                }
            }
            usersView.setRoomUserCount(socketInfo.getData().optInt("playnum"));
        } else if ("RoomCmd_LeaveLive".equals(socketInfo.getCmd())) {
            usersView.setRoomUserCount(socketInfo.getData().optInt("playnum"));
            usersView.removeUser(socketInfo.getData().optInt("id"));
        } else if ("UserMessageCmd_SetRoomAdmin".equals(socketInfo.getCmd())) {
            roomInfo.setRoomAdmin(socketInfo.getData().optBoolean("isRoomAdmin"));
            roomHelper.showAlertDialog(roomInfo.isRoomAdmin() ? "你已被设定为管理员" : "你已被取消管理员权限");
        }
        super.dispatchRoomCommand(socketInfo);
    }

    @Override
    protected void onRoomEnter() {
        // The reply goes to RoomRefreshCallback, which hands success to handleVoteOrShare and
        // ignores failure.
        RequestBuilder shareBuilder = new RequestBuilder();
        shareBuilder.setUrl("https://api.live.example/live_ShareRoom.ss");
        shareBuilder.putObject("u", (Object) UserSession.getLoginKey());
        shareBuilder.putLong("r", roomId);
        HttpHelper.send(shareBuilder, shareCallback);
    }

    @Override
    public void onEvent(SocketResponse.EventType event) {
        super.onEvent(event);
        switch (event) {
            case EVENT_TYPE_LOGIN:
                addChatItem(new MuteChatMessage("已与服务器连接"), false);
                break;
            case EVENT_TYPE_DISCONNECT:
                addChatItem(new MuteChatMessage("连接已断开，请检查您的网络"), false);
                break;
        }
    }

    @Override
    protected void refreshRoomUi() {
        super.refreshRoomUi();
        if (roomInfo.getGender() == Gender.FEMALE) {
            onOwnerBack();
        }
        if (LiveStatusChecker.isLive(roomInfo)) {
            usersView.setShareEnabled(true);
        } else {
            usersView.setShareEnabled(false);
        }
    }

    void scheduleRetry(int msg) {
        // Without a network or a handler the retry is dropped, not queued; for example
        // scheduleRetry(MSG_RETRY_EXTRA) while offline posts nothing.
        if (NetworkUtils.isNetworkConnected(this) && handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(msg), RETRY_DELAY_MS);
        }
    }

    @Override
    public void onBackPressed() {
        // 主播下线已隐藏UI，关闭窗口没有关闭按钮
        if (liveOverlay == null) {
            roomHelper.showExitDialog();
        }
    }
}
