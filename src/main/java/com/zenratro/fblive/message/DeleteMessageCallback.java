/*
 * Handles the reply to a message-delete request: when a positive time was given, it stores that
 * time as the last check point and fetches the message list again from it.
 */
package com.zenratro.fblive.message;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.net.http.JsonResponseHandler;
import com.zenratro.fblive.util.PrefsHelper;

import org.json.JSONObject;

final class DeleteMessageCallback extends JsonResponseHandler {

    /**
     * Newest message time from the deleted batch; zero or less skips both the save and the
     * refetch.
     */
    final long messageTime;

    DeleteMessageCallback(long time) {
        messageTime = time;
    }

    @Override
    public void onSuccess(JSONObject json, String message, Object extra) {
        if (messageTime > 0) {
            //保存最新消息时间
            PrefsHelper prefs = PrefsHelper.open(FBApplication.getInstance());
            prefs.putLong("check_message_time", messageTime);
            //检查消息
            MessageUtils.fetchMessageList(messageTime);
        }
    }

    @Override
    public void onResult(int errorCode, Integer status, String message) {

    }

}
