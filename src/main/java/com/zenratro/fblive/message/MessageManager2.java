package com.zenratro.fblive.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenratro.fblive.e.d.message.chat.ChatMessage;
import com.zenratro.fblive.e.d.message.content.ImageMessage;
import com.zenratro.fblive.e.d.message.content.VoiceMessage;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.upload.UploadHelper;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 消息发送
 */
public class MessageManager2 {

    public static final int MSG_SEND_DONE = 300;
    public static final int MSG_UPLOAD_PROGRESS = 301;

    private static HashMap<Long, ChatMessage> messageCache = new HashMap<>(); //消息缓存
    /**
     * Only images (102) count toward runningCount. With maxConcurrent 1, a second image waits here
     * until the first finishes.
     */
    private static LinkedList<ChatMessage> pendingQueue = new LinkedList<>(); //发送队列
    private static int runningCount = 0; //正在运行数量
    private static int maxConcurrent = 1; //最大并发数量
    static MessageHandler mainHandler = new MessageHandler();

    /**
     * Saves to the database first; once that is done, the message is marked sending, cached,
     * shown, and then sent.
     */
    public static void enqueue(ChatMessage message) {
        new SaveMessageTask().executeSerially(message);
    }

    /**
     * Does nothing on null. If the same id is still in messageCache, the resend is dropped.
     */
    public static void send(ChatMessage message) {
        if (message != null) {
            MessageUtils.resend(message);
            sendInternal(message, false);
        }
    }

    /**
     * isNext true means the message was already cached and taken off pendingQueue, so both the
     * duplicate check and the queue check are skipped.
     */
    static void sendInternal(ChatMessage message, boolean isNext) {
        if (!isNext) {
            if (messageCache.containsKey(message.getId())) {
                return; //只接收一次
            }
            messageCache.put(message.getId(), message);
            if (message.getIndex() == 102 && runningCount >= maxConcurrent) {
                pendingQueue.add(message);
                return; //等待
            }
        }
        // Counted once per image whether sent now or dequeued later; onSendFinished decrements it.
        if (message.getIndex() == 102) {
            runningCount++;
        }
        // Any index other than 101, 102 and 103 sends nothing and stays in messageCache.
        switch (message.getIndex()) {
            case 101:
                sendToServer(message);
                break;
            case 102: { //图片
                ImageMessage image = (ImageMessage) message.message;
                // An empty url means the file is not uploaded yet. The upload callback fills the
                // url and then sends.
                if (TextUtils.isEmpty(image.url)) {
                    uploadAndSend(message, UploadHelper.TYPE_IMAGE, image.localPath, ".jpg");
                } else {
                    sendToServer(message);
                }
                break;
            }
            case 103: { //语音
                VoiceMessage voice = (VoiceMessage) message.message;
                if (TextUtils.isEmpty(voice.url)) {
                    uploadAndSend(message, UploadHelper.TYPE_VOICE, voice.localPath, ".amr");
                } else {
                    sendToServer(message);
                }
                break;
            }
        }
    }

    private static void uploadAndSend(ChatMessage message, int uploadType, String filePath, String suffix) {
        UploadHelper.uploadFile(uploadType, filePath, suffix, new MessageUploadCallback(message));
    }

    static void sendToServer(ChatMessage message) {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("https://api.liveapp.example/message_SendSignMessage.ss");
        builder.putObject("u", UserSession.getLoginKey());
        builder.putInt("tu", message.getLevel());
        builder.putInt("stype", message.getIndex());
        builder.putObject("message", message.getBriefJson());

        SendCallback callback = new SendCallback(message);
        HttpHelper.send(builder, callback);
    }

    /**
     * Runs on the main looper. Removing the id allows a later resend, and only an image frees a
     * slot and starts the next queued image.
     */
    static void onSendFinished(ChatMessage message, int resultStatus) {
        MessageUtils.updateAndSend(message, resultStatus);
        messageCache.remove(message.getId());
        if (message.getIndex() == 102) {
            runningCount--;
            ChatMessage other = pendingQueue.pollFirst();
            if (other != null) {
                sendInternal(other, true);
            }
        }
    }

    static void postSendResult(ChatMessage message, int resultStatus) {
        // The status goes in both arg1 and arg2; the handler reads only arg1.
        mainHandler.obtainMessage(MSG_SEND_DONE, resultStatus, resultStatus, message).sendToTarget();
    }

    private static void updateUploadProgress(ChatMessage message, int progress) {
        if (message.message instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) message.message;
            // Progress is written into the image's quality field; voice uploads show no progress.
            image.quality = progress;
            MessageManager.getInstance().notifyMessageUpdated(message);
        }
    }

    static class MessageHandler extends Handler {

        MessageHandler() {
            // Bound to the main looper so that upload and send results change queue state on one
            // thread.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_DONE: {
                    ChatMessage message = (ChatMessage) msg.obj;
                    MessageManager2.onSendFinished(message, msg.arg1);
                    break;
                }
                case MessageManager2.MSG_UPLOAD_PROGRESS: {
                    ChatMessage message = (ChatMessage) msg.obj;
                    MessageManager2.updateUploadProgress(message, msg.arg1);
                    break;
                }
            }
        }
    }

}
