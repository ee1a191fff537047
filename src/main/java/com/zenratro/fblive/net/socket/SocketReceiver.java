/*
 * Turns socket-client callbacks into SocketManager actions. Every frame restarts the heartbeat,
 * and a bare "1" is answered with "1". JSON frames are parsed and routed by cmd: login goes to
 * postLogin, chat goes straight to MessageManager, kick-out goes to the handler, and anything else
 * goes to the message listeners. Connecting sends the login command, and closing cancels the
 * heartbeat timer and posts the disconnect.
 */
package com.zenratro.fblive.net.socket;

import com.zenratro.fblive.message.MessageManager;
import com.zenratro.fblive.socket.SocketCallback;
import com.zenratro.fblive.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

class SocketReceiver implements SocketCallback {
    final SocketManager manager;

    SocketReceiver(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void onMessage(String text) {
        try {
            AppLog.info("socket onReceiveMessage:" + text);
            // The reset comes before parsing, so even a frame that fails to parse counts as a sign
            // that the connection is alive.
            manager.resetHeartbeat();
            // This check must come before new JSONObject, because "1" is not a JSON object and
            // would be dropped by the catch block.
            if ("1".equals(text)) {
                //心跳包回复
                manager.socketClient.sendMessage("1");
                return;
            }
            JSONObject root = new JSONObject(text);
            SocketResponse response = new SocketResponse(SocketResponse.EventType.EVENT_TYPE_MESSAGE, root);
            int cmdType = -1;
            // The cmd comes from the top-level "cmd" field; optString gives an empty string when
            // it is missing, which falls to the default branch.
            switch (response.getCmd()) {
                case "UserCmd_UserLogin":
                    cmdType = 0;//用户登入
                    break;
                case "UserMessageCmd_PutMessage":
                    cmdType = 1;//发送聊天消息
                    break;
                case "UserCmd_KickOut":
                    cmdType = 2; // 其他设备顶号
                    break;
            }
            switch (cmdType) {
                case 0://用户登入
                    manager.postLogin(response); // 登录消息返回
                    break;
                case 1://发送聊天消息
                    JSONObject json = response.getData();
                    // Chat pushes go directly to MessageManager on the thread that delivered
                    // onMessage, without passing through the main-looper handler or
                    // MessageListeners.
                    MessageManager.getInstance().receiveMessage(json, null, false);// 推送的消息
                    break;
                case 2://其他设备顶号
                    // -1004 is SocketManager's MSG_KICK_OUT.
                    manager.handler.obtainMessage(-1004, response).sendToTarget();
                    break;
                default:
                    // 交给消息监听者处理
                    manager.handler.obtainMessage(-1005, response).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnected() {
        AppLog.info("socket onConnected");
        manager.resetHeartbeat();
        // Login is sent as soon as the socket opens, before listeners hear of the connection.
        manager.send(new SocketMessage(CmdConstants.USER_LOGIN_CMD));
        manager.handler.obtainMessage(-1001).sendToTarget();
    }

    @Override
    public void onClosed(boolean activeClose) {
        AppLog.info("socket onDisconnected");
        // -1006 is the heartbeat timeout. Removing it prevents a second disconnect; reconnecting
        // is left to the delayed check that MSG_DISCONNECTED (-1002) queues.
        manager.handler.removeMessages(-1006);
        manager.handler.obtainMessage(-1002).sendToTarget();
    }

}
