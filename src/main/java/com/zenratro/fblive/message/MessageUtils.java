/*
 * Static entry points for the message module. createMessage turns incoming records into content
 * objects. The server list is fetched from the saved check time, and its reply drives a
 * delete-then-refetch loop. Local changes go through small database tasks queued with
 * executeSerially. The send helpers set the message position, update the MessageManager cache and
 * notify listeners in a fixed order. processMessage registers a listener and a pending count that
 * finishProcessing removes, so the two are called as a pair.
 */
package com.zenratro.fblive.message;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.e.d.message.chat.BaseRecord;
import com.zenratro.fblive.e.d.message.chat.ChatMessage;
import com.zenratro.fblive.e.d.message.content.BaseMessage;
import com.zenratro.fblive.e.d.message.content.ImageMessage;
import com.zenratro.fblive.e.d.message.content.PlainMessage;
import com.zenratro.fblive.e.d.message.content.RedPacketMessage;
import com.zenratro.fblive.e.d.message.content.TextMessage;
import com.zenratro.fblive.e.d.message.content.VoiceMessage;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.transport.http.DownloadRequest;
import com.zenratro.fblive.transport.http.ErrorCallback;
import com.zenratro.fblive.util.AppLog;
import com.zenratro.fblive.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageUtils {

    /**
     * Wraps the JSON object in a new UserInfo; no fields are read here.
     */
    public static UserInfo parseMessage(JSONObject obj) {
        UserInfo info = new UserInfo(obj);
        return info;
    }

    /**
     * Maps a type index to a content object. Indexes 1, 4, 5 and 6 keep the string as TextMessage
     * text. Index 2 builds a red packet, 102 an image and 103 a voice message, each parsed from a
     * JSON string. Any other index, or a string that fails to parse, yields a PlainMessage holding
     * the raw text. Missing keys give 0 or empty strings from the opt getters.
     */
    public static BaseMessage createMessage(int index, String message) {
        BaseMessage result;
        switch (index) {
            case 1:
            case 4:
            case 5:
            case 6: {
                TextMessage textMessage = new TextMessage();
                textMessage.text = message;
                result = textMessage;
                break;
            }
            case 2: { //红包
                RedPacketMessage redPacketMessage = new RedPacketMessage();
                result = redPacketMessage;
                try {
                    JSONObject info = new JSONObject(message);
                    redPacketMessage.redPacketId = info.optLong("rid");
                    redPacketMessage.gold = info.optLong("gold");
                    redPacketMessage.status = info.optInt("status");
                    redPacketMessage.text = info.optString("text");
                    redPacketMessage.identity = info.optInt("identity");
                } catch (JSONException e) {
                    e.printStackTrace();
                    PlainMessage plainMessage = new PlainMessage();
                    result = plainMessage;
                    plainMessage.text = message;
                }
                break;
            }
            case 102: {
                ImageMessage imageMessage = new ImageMessage();
                result = imageMessage;
                try {
                    JSONObject info = new JSONObject(message);
                    imageMessage.localPath = info.optString("localPath");
                    imageMessage.url = info.optString("url");
                    imageMessage.description = info.optString("description");
                    imageMessage.width = info.optInt("width");
                    imageMessage.height = info.optInt("height");
                } catch (JSONException e) {
                    e.printStackTrace();
                    PlainMessage plainMessage = new PlainMessage();
                    result = plainMessage;
                    plainMessage.text = message;
                }
                break;
            }
            case 103: {
                VoiceMessage voiceMessage = new VoiceMessage();
                result = voiceMessage;
                try {
                    JSONObject info = new JSONObject(message);
                    voiceMessage.localPath = info.optString("localPath");
                    voiceMessage.url = info.optString("url");
                    voiceMessage.length = info.optInt("length");
                } catch (JSONException e) {
                    e.printStackTrace();
                    PlainMessage plainMessage = new PlainMessage();
                    result = plainMessage;
                    plainMessage.text = message;
                }
                break;
            }
            default: {
                PlainMessage plainMessage = new PlainMessage();
                result = plainMessage;
                plainMessage.text = message;
                break;
            }
        }
        return result;
    }

    /**
     * 检查新消息
     */
    public static void fetchMessagesSinceCheck() {
        PrefsHelper prefsHelper = PrefsHelper.open(FBApplication.getInstance());
        // Defaults to 0 when no check time was saved, so the first fetch asks from time 0.
        long timeStamp = prefsHelper.getLong("check_message_time", 0);
        fetchMessageList(timeStamp);
    }

    /**
     * 获取消息列表
     */
    public static void fetchMessageList(Long timestamp) {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("https://api.liveapp.example/message_MessageList.ss");
        // A null timestamp omits the time parameter; the other parameters are the login key and
        // p=1.
        if (timestamp != null) {
            builder.putObject("time", timestamp);
        }
        builder.putObject("u", UserSession.getLoginKey());
        builder.putInt("p", 1);

        MessageListCallback callback = new MessageListCallback();
        HttpHelper.send(builder, callback);
    }

    /**
     * 删除消息
     */
    static void deleteMessages(String ids, long time) {
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("https://api.liveapp.example/message_DelMessage.ss");
        builder.putObject("ids", ids);
        AppLog.info("ids:" + ids);
        // A positive time gets a DeleteMessageCallback, which saves the time and fetches again;
        // otherwise the request is sent with no callback and the chain ends.
        if (time > 0) {
            DeleteMessageCallback callback = new DeleteMessageCallback(time);
            HttpHelper.send(builder, callback);
        } else {
            HttpHelper.send((DownloadRequest.Builder) builder, (ErrorCallback) null);
        }
    }

    /**
     * 分发消息
     */
    public static void dispatchMessage(JSONObject messageObject, MessageResultListener listener) {
        // Hands one pushed message object and its listener straight to MessageManager, with false
        // as the last argument.
        MessageManager.getInstance().receiveMessage(messageObject, listener, false);
    }

    /**
     * 改变消息状态
     */
    static void runStatusTask(int index, int conversationType) {
        // StatusTask updates the stored state first and clears the conversation's unread count
        // only after that finishes.
        new StatusTask(index, conversationType).executeSerially();
    }

    /**
     * 执行消息存储任务
     */
    public static void runSendTask(BaseRecord message) {
        // Only upserts the record; callers update the cache and notify themselves, as
        // updateAndSend does.
        new SendMessageTask().executeSerially(message);
    }

    /**
     * 执行消息获取任务
     */
    public static void runFetchTask(long messageId, int messageType) {
        // The fetched record is cached and announced as updated once the task finishes; a null
        // record does nothing.
        new FetchMessageTask(messageId, messageType).executeSerially();
    }

    /**
     * 发送并保存消息
     */
    static void sendAndSave(ChatMessage message) {
        //设置为发送中
        message.setPosition(101);
        //保存到缓存
        MessageManager.getInstance().addMessage(message, false);
        //通知刷新
        MessageManager.getInstance().notifyMessageAdded(message);
    }

    /**
     * 重发消息
     */
    static void resend(ChatMessage message) {
        //设置为发送中
        message.setPosition(101);
        //通知刷新
        MessageManager.getInstance().notifyMessageUpdated(message);
    }

    /**
     * 更改消息状态再保存
     */
    static void updateAndSend(ChatMessage message, int position) {
        //设置为发送结果
        message.setPosition(position);
        //保存到本地数据库
        runSendTask(message);
        //更新到缓存
        MessageManager.getInstance().addMessage(message, false);
        //通知刷新
        MessageManager.getInstance().notifyMessageUpdated(message);
    }

    /**
     * 开始处理消息
     */
    public static void processMessage(int index, int conversationType, MessageTarget target) {
        // Registers the pending count and the target listener first, then queues StatusTask to
        // update stored state and clear unread, and resets the notification count for the same
        // conversation.
        MessageManager.getInstance().addPendingCount(index, conversationType);
        MessageManager.getInstance().addMessageListener(target);
        runStatusTask(index, conversationType);
        MessageManager.getInstance().resetNotificationCount(index, conversationType);
    }

    /**
     * 完成处理消息
     */
    public static void finishProcessing(int index, int conversationType, MessageTarget target) {
        // Undoes both registrations made by processMessage for the same index, type and target;
        // the stored state and notification count are not touched here.
        MessageManager.getInstance().removePendingCount(index, conversationType);
        MessageManager.getInstance().removeMessageListener(target);
    }

}
