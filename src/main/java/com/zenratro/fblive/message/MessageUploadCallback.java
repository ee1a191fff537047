/*
 * Tracks an image or voice upload for one chat message: progress goes to the MessageManager main
 * handler, success stores the returned url in the content, re-serializes it into the message text,
 * saves it to the database and sends it, and failure reports send result 103.
 */
package com.zenratro.fblive.message;

import com.zenratro.fblive.e.d.message.chat.ChatMessage;
import com.zenratro.fblive.e.d.message.content.ImageMessage;
import com.zenratro.fblive.e.d.message.content.VoiceMessage;
import com.zenratro.fblive.upload.UploadCallback;

final class MessageUploadCallback implements UploadCallback {

    final ChatMessage message;

    MessageUploadCallback(ChatMessage message) {
        this.message = message;
    }

    @Override
    public void onProgress(int progress) {
        // Progress is passed as both int arguments, with the chat message as the object.
        MessageManager.mainHandler.obtainMessage(MessageManager.MSG_UPLOAD_PROGRESS, progress, progress, message).sendToTarget();
    }

    @Override
    public void onSuccess(String url) {
        if (message.message instanceof ImageMessage) {
            ImageMessage im = (ImageMessage) message.message;
            im.url = url;
        } else if (message.message instanceof VoiceMessage) {
            VoiceMessage vm = (VoiceMessage) message.message;
            vm.url = url;
        }
        message.setText(message.message.toJsonPayload());
        MessageUtils.runSendTask(message);
        MessageManager.sendToServer(message);
    }

    @Override
    public void onFailure(String error) {
        MessageManager.postSendResult(message, 103);
    }

}
