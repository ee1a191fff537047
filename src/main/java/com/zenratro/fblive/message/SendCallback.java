/*
 * Turns the server's answer to one sent chat message into a status for MessageManager; the message
 * is fixed when the callback is built.
 */
package com.zenratro.fblive.message;

import com.zenratro.fblive.e.d.message.chat.ChatMessage;
import com.zenratro.fblive.net.http.JsonResponseHandler;

import org.json.JSONObject;

/**
 * Result of message_SendSignMessage.ss: 102 sent, 103 failed.
 */
final class SendCallback extends JsonResponseHandler {

    final ChatMessage message;

    SendCallback(ChatMessage message) {
        this.message = message;
    }

    @Override
    public void onSuccess(JSONObject data, String sign, Object payload) {
        MessageManager.postSendResult(message, 102);
    }

    @Override
    public void onResult(int status, Integer code, String error) {
        // Any result that reaches onResult, whatever its status or code, posts 103 for the same
        // message.
        MessageManager.postSendResult(message, 103);
    }

}
