/*
 * Keeps the in-memory conversations with their unread counts, and sends outgoing chat messages.
 * Incoming JSON becomes a BaseRecord in parseRecord, and ReceiveTask saves it through MessageDao.
 * Each record the DAO accepts passes through onReceived into addMessage, to every MessageTarget
 * and, when asked, into a system notification. Changes to unread counts end in notifyCountChanged,
 * which tells each CountListener the new total. Conversations marked open through addPendingCount
 * arrive already read. Outgoing messages go through sendInternal, which uploads image and voice
 * files before posting, runs one image at a time and queues the rest until the main-looper handler
 * reports a result.
 */
package com.zenratro.fblive.message;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.R;
import com.zenratro.fblive.config.RequestCodes;
import com.zenratro.fblive.config.UserPrefsConstants;
import com.zenratro.fblive.config.push.PushConstants;
import com.zenratro.fblive.database.DbAsyncTask;
import com.zenratro.fblive.database.dao.MessageDao;
import com.zenratro.fblive.e.d.message.MessageWrapper;
import com.zenratro.fblive.e.d.message.chat.BaseRecord;
import com.zenratro.fblive.e.d.message.chat.ChatMessage;
import com.zenratro.fblive.e.d.message.chat.GiftRecord;
import com.zenratro.fblive.e.d.message.chat.NoticeMessage;
import com.zenratro.fblive.e.d.message.content.ImageMessage;
import com.zenratro.fblive.e.d.message.content.VoiceMessage;
import com.zenratro.fblive.net.http.HttpHelper;
import com.zenratro.fblive.net.http.RequestBuilder;
import com.zenratro.fblive.notify.PushSettings;
import com.zenratro.fblive.session.UserSession;
import com.zenratro.fblive.ui.activity.LaunchActivity;
import com.zenratro.fblive.upload.UploadHelper;
import com.zenratro.fblive.util.NotificationHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives private messages, saves them and keeps the conversations with their unread counts.
 * <p>
 * A server message, as the socket (UserMessageCmd_PutMessage data), a push (data) and
 * message_MessageList.ss (data.list[]) deliver it:
 * <pre>
 * {"id": 17,                  server message id (_mid), acknowledged through message_DelMessage.ss
 *  "type": 4,                 conversation: 1 system, 2 dynamic/follow notice, 3 new friend, 4 private chat
 *  "stype": 101,              content kind (_subtype) as MessageUtils.createMessage reads it: 101 text, 102 image, 103 voice, 2 red packet
 *  "tu": 1002,                target user id (_tid)
 *  "addtime": 1700000000000,  milliseconds (_addtime)
 *  "context": {"uid": 1001, "nickname": "...", "headimg": "...",   the sender (_sid), as UserInfo reads it
 *              "concerned": false,                                  type 2: whether the user follows the sender
 *              "message": "text" or {...}}}                         content (_content); a JSON object for 2, 102, 103 and type 3
 * </pre>
 * Conversations are keyed by type and conversation id (_cid): the other user for type 4, 0 otherwise.
 */
public class MessageManager {

    /**
     * The single shared instance; the nested tasks reach its state through it.
     */
    private static final MessageManager instance = new MessageManager();

    /**
     * Conversation summaries by key(cid, type). In MessageWrapper, state is the unread count,
     * position the cid, flags the type, and record the latest record.
     */
    private final Map<String, MessageWrapper> conversations = new HashMap<>();
    /**
     * How many times each conversation is open at the moment. Each addPendingCount needs one
     * removePendingCount, and parseRecord treats any key present here as read.
     */
    private final Map<String, Integer> pendingCounts = new ConcurrentHashMap<>();
    /**
     * The number of notifications shown for each conversation since resetNotificationCount last
     * cleared it, used for the count prefix.
     */
    private final Map<String, Integer> notificationCounts = new HashMap<>();
    /**
     * Copy-on-write lists let listeners add or remove themselves while being called; targets keeps
     * duplicates, while countListeners avoids them through addIfAbsent.
     */
    private final List<MessageTarget> targets = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<CountListener> countListeners = new CopyOnWriteArrayList<>();

    public static MessageManager getInstance() {
        return instance;
    }

    /**
     * Type comes first in the key although cid is the first argument: key(1002, 4) gives "4_1002"
     * and key(0, 2) gives "2_0".
     */
    private static String key(int cid, int type) {
        return type + "_" + cid;
    }

    /**
     * Replaces the in-memory conversations with the saved ones once LoadTask finishes, then
     * reports the total.
     */
    public void loadMessages() {
        new LoadTask().executeSerially();
    }

    /**
     * The listener gets the record once it is saved.
     */
    public void receiveMessage(JSONObject json, MessageResultListener listener, boolean notify) {
        // A message without a context object, or of an unknown type, is dropped and the listener
        // is never called.
        BaseRecord record = parseRecord(json);
        if (record != null) {
            new ReceiveTask(listener, notify).executeSerially(record);
        }
    }

    /**
     * Records that fail to parse are skipped and the rest are saved in one task, with no
     * notification and no listener; if none parse, no task starts.
     */
    public void receiveMessages(JSONArray array) {
        List<BaseRecord> records = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            BaseRecord record = parseRecord(array.optJSONObject(i));
            if (record != null) {
                records.add(record);
            }
        }
        if (!records.isEmpty()) {
            new ReceiveTask(null, false).executeSerially(records.toArray(new BaseRecord[0]));
        }
    }

    private BaseRecord parseRecord(JSONObject json) {
        JSONObject context = json != null ? json.optJSONObject("context") : null;
        if (context == null) {
            return null;
        }
        int type = json.optInt("type");
        BaseRecord record;
        // Types 1 and 4 are chats, 2 is a notice whose highlighted flag is the concerned value,
        // and 3 is a gift record; any other type yields null.
        switch (type) {
            case 1:
            case 4:
                record = new ChatMessage();
                break;
            case 2:
                record = new NoticeMessage();
                ((NoticeMessage) record).highlighted = context.optBoolean("concerned");
                break;
            case 3:
                record = new GiftRecord();
                break;
            default:
                return null;
        }
        record.item = MessageUtils.parseMessage(context);
        // sid is the sender's uid as read from the context object.
        int sid = record.item.getId();
        int tid = json.optInt("tu");
        // The setters take id into senderId, type into count, stype into index, the sender into
        // type, the target into status and the cid into level; later code reads them back by these
        // names.
        record.setSenderId(json.optLong("id"));
        record.setCount(type);
        record.setIndex(json.optInt("stype"));
        record.setType(sid);
        record.setStatus(tid);
        // The cid is 0 for every type but private chat, where it is the other user: for the
        // current user 1001, a message from 1001 to 1002 and one from 1002 to 1001 both give 1002.
        record.setLevel(type != 4 ? 0 : UserSession.isUserId(sid) ? tid : sid);
        record.setTimestamp(json.optLong("addtime"));
        record.setText(context.optString("message"));
        // a conversation that is open is read at once
        record.setPosition(pendingCounts.containsKey(key(record.getLevel(), type)) ? 1 : 0);
        return record;
    }

    /**
     * Handles the records that ReceiveTask saved. Each goes into its conversation and to every
     * target, and into a notification when notify is set, the record is unread and PushSettings
     * allows it. Count listeners are told once, at the end, and only if some record was unread.
     */
    void onReceived(List<BaseRecord> records, boolean notify) {
        boolean anyUnread = false;
        for (BaseRecord record : records) {
            // MessageDao sets 1 when the record replaced a row that was still unread
            boolean unread = record.getPosition() == 0;
            anyUnread |= unread;
            addMessage(record, unread);
            for (MessageTarget target : targets) {
                target.onRecordAdded(record);
            }
            if (notify && unread && PushSettings.shouldNotify()) {
                showNotification(record);
            }
        }
        if (anyUnread) {
            notifyCountChanged();
        }
    }

    /**
     * The per-conversation count uses key.hashCode() as the notification id, so a later message
     * for the same conversation replaces the earlier one and resetNotificationCount can cancel it.
     * PushSettings.notifyUser runs even when notifications are disabled.
     */
    private void showNotification(BaseRecord record) {
        if (PushSettings.areNotificationsEnabled()) {
            String key = key(record.getLevel(), record.getCount());
            Integer count = notificationCounts.get(key);
            count = count == null ? 1 : count + 1;
            notificationCounts.put(key, count);
            Intent intent = new Intent(FBApplication.getInstance(), LaunchActivity.class);
            intent.putExtra(RequestCodes.INTENT_TYPE_KEY, RequestCodes.RESULT_SUCCESS);
            intent.putExtra(PushConstants.pushType, record.getCount());
            // Only a private chat carries the sender's user info in the intent.
            if (record.getCount() == 4) {
                intent.putExtra(UserPrefsConstants.PREFS_NAME_USER_INFO, record.item);
            }
            // For example, the third message counted for a conversation shows "[3条]" before its
            // content, and the first shows the content alone.
            String text = count > 1 ? "[" + count + "条]" + record.getContent() : record.getContent();
            NotificationHelper.showNotification(key.hashCode(), record.item.getNickname(), text, text,
                    R.mipmap.ic_launcher, intent);
        }
        PushSettings.notifyUser();
    }

    /**
     * Creates the conversation on its first record. The shown record moves only for an equal or
     * newer timestamp, so a late older message leaves the summary as it is, and on a tie the later
     * call wins. Each unread record raises state by one.
     */
    public void addMessage(BaseRecord record, boolean unread) {
        String key = key(record.getLevel(), record.getCount());
        MessageWrapper wrapper = conversations.get(key);
        if (wrapper == null) {
            wrapper = new MessageWrapper();
            wrapper.position = record.getLevel();
            wrapper.flags = record.getCount();
            conversations.put(key, wrapper);
        }
        if (record.getTimestamp() >= wrapper.timestamp) {
            wrapper.record = record;
            wrapper.timestamp = record.getTimestamp();
        }
        // The user info follows any record that carries one, even an older record.
        if (record.item != null) {
            wrapper.item = record.item;
        }
        if (unread) {
            wrapper.state++;
        }
    }

    /**
     * This method and notifyMessageUpdated only inform the targets; conversations and counts stay
     * as they are.
     */
    public void notifyMessageAdded(ChatMessage message) {
        for (MessageTarget target : targets) {
            target.onChatMessageAdded(message);
        }
    }

    public void notifyMessageUpdated(BaseRecord record) {
        for (MessageTarget target : targets) {
            target.onRecordUpdated(record);
        }
    }

    /**
     * DeleteChatTask hands over a conversation whose rows it has deleted.
     */
    public void notifyConversationAdded(MessageWrapper wrapper) {
        // Drops the conversation from the map and sends the lower total to the count listeners.
        conversations.remove(key(wrapper.position, wrapper.flags));
        notifyCountChanged();
    }

    /**
     * For example, opening the same conversation twice gives 2; one close leaves 1 and the key
     * stays, and the second close removes it.
     */
    public void addPendingCount(int cid, int type) {
        String key = key(cid, type);
        Integer count = pendingCounts.get(key);
        pendingCounts.put(key, count == null ? 1 : count + 1);
    }

    public void removePendingCount(int cid, int type) {
        String key = key(cid, type);
        Integer count = pendingCounts.get(key);
        if (count != null && count > 1) {
            pendingCounts.put(key, count - 1);
        } else {
            pendingCounts.remove(key);
        }
    }

    /**
     * Cancels only when a notification was counted for the key, using the same key.hashCode() id
     * that showNotification used.
     */
    public void resetNotificationCount(int cid, int type) {
        String key = key(cid, type);
        if (notificationCounts.remove(key) != null) {
            NotificationManager manager = (NotificationManager) FBApplication.getInstance()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(key.hashCode());
        }
    }

    /**
     * Listeners are told only when there was something to clear.
     */
    public void clearConversationUnread(int cid, int type) {
        MessageWrapper wrapper = conversations.get(key(cid, type));
        if (wrapper != null && wrapper.state > 0) {
            wrapper.state = 0;
            notifyCountChanged();
        }
    }

    /**
     * The sum of state over all conversations; for example, 2 and 3 unread give 5.
     */
    public int getUnreadTotal() {
        int total = 0;
        for (MessageWrapper wrapper : conversations.values()) {
            total += wrapper.state;
        }
        return total;
    }

    private void notifyCountChanged() {
        int total = getUnreadTotal();
        for (CountListener listener : countListeners) {
            listener.onCountChanged(total);
        }
    }

    public void addMessageListener(MessageTarget target) {
        targets.add(target);
    }

    public void removeMessageListener(MessageTarget target) {
        targets.remove(target);
    }

    public void addCountListener(CountListener listener) {
        countListeners.addIfAbsent(listener);
    }

    public void removeCountListener(CountListener listener) {
        countListeners.remove(listener);
    }

    /**
     * doInBackground reads the saved conversations; onPostExecute clears the whole map and refills
     * it, so a conversation held only in memory is dropped.
     */
    static final class LoadTask extends DbAsyncTask<Object, List<MessageWrapper>> {

        @Override
        protected List<MessageWrapper> doInBackground(Object... params) {
            return MessageDao.getConversations();
        }

        @Override
        protected void onPostExecute(List<MessageWrapper> items) {
            instance.conversations.clear();
            for (MessageWrapper wrapper : items) {
                instance.conversations.put(key(wrapper.position, wrapper.flags), wrapper);
            }
            instance.notifyCountChanged();
        }
    }

    /**
     * Saves the records on the database thread, then hands the new ones to the manager.
     */
    static final class ReceiveTask extends DbAsyncTask<BaseRecord, List<BaseRecord>> {

        final MessageResultListener listener;
        final boolean notify;
        /**
         * The first record handed in, kept whether or not its insert succeeded; it is what the
         * listener receives.
         */
        BaseRecord first;

        ReceiveTask(MessageResultListener listener, boolean notify) {
            this.listener = listener;
            this.notify = notify;
        }

        @Override
        protected List<BaseRecord> doInBackground(BaseRecord... records) {
            first = records[0];
            List<BaseRecord> added = new ArrayList<>();
            for (BaseRecord record : records) {
                // Only records that insertMessage accepts go on to onReceived; the others are
                // neither counted nor shown.
                if (MessageDao.insertMessage(record)) {
                    added.add(record);
                }
            }
            return added;
        }

        @Override
        protected void onPostExecute(List<BaseRecord> added) {
            instance.onReceived(added, notify);
            if (listener != null) {
                listener.onMessageResult(first);
            }
        }
    }

    /**
     * 消息发送
     */
    public static final int MSG_SEND_DONE = 300;
    /**
     * Codes for mainHandler messages: a send result with its status in arg1, and an upload
     * progress with the progress in arg1.
     */
    public static final int MSG_UPLOAD_PROGRESS = 301;

    /**
     * Messages being sent or queued, by id. sendInternal refuses an id that is already here until
     * onSendFinished removes it.
     */
    private static HashMap<Long, ChatMessage> messageCache = new HashMap<>(); //消息缓存
    /**
     * Images waiting for a free slot, in arrival order.
     */
    private static LinkedList<ChatMessage> pendingQueue = new LinkedList<>(); //发送队列
    /**
     * Counts image sends only; with maxConcurrent at 1, a second image waits in pendingQueue.
     */
    private static int runningCount = 0; //正在运行数量
    private static int maxConcurrent = 1; //最大并发数量
    /**
     * A handler on the main looper, so send results and the queue changes they make are handled
     * there.
     */
    static MessageHandler mainHandler = new MessageHandler();

    public static void enqueue(ChatMessage message) {
        new SaveMessageTask().executeSerially(message);
    }

    /**
     * MessageUtils.resend runs first, then the message takes the normal first-time path, including
     * the duplicate check.
     */
    public static void send(ChatMessage message) {
        if (message != null) {
            MessageUtils.resend(message);
            sendInternal(message, false);
        }
    }

    /**
     * isNext marks a message taken from pendingQueue. It is already in messageCache, so it skips
     * the duplicate and slot checks. For example, with images A and B sent together, A runs and
     * runningCount becomes 1 while B is queued. When A finishes, the count drops to 0, and B is
     * sent with isNext, which raises it to 1 again.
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
        if (message.getIndex() == 102) {
            runningCount++;
        }
        // Index 101 goes straight to the server, while 102 and 103 first upload their local file
        // when they have no url yet. Other index values fall through without a send.
        switch (message.getIndex()) {
            case 101:
                sendToServer(message);
                break;
            case 102: { //图片
                ImageMessage image = (ImageMessage) message.message;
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

    /**
     * tu is the conversation id, which for a private chat is the other user; the result goes to a
     * SendCallback for this message.
     */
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
     * Reports the status through MessageUtils.updateAndSend and frees the id for a later send. For
     * an image, it also frees the slot and starts the oldest queued image.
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

    /**
     * Posting to the main looper makes onSendFinished and its queue changes run there, whatever
     * thread delivered the result; the status goes into both arg1 and arg2.
     */
    static void postSendResult(ChatMessage message, int resultStatus) {
        mainHandler.obtainMessage(MSG_SEND_DONE, resultStatus, resultStatus, message).sendToTarget();
    }

    /**
     * Progress is stored in the image's quality field and the targets are told that the message
     * changed; a voice message gets no progress update.
     */
    private static void updateUploadProgress(ChatMessage message, int progress) {
        if (message.message instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) message.message;
            image.quality = progress;
            MessageManager.getInstance().notifyMessageUpdated(message);
        }
    }

    static class MessageHandler extends Handler {

        MessageHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_DONE: {
                    ChatMessage message = (ChatMessage) msg.obj;
                    MessageManager.onSendFinished(message, msg.arg1);
                    break;
                }
                case MessageManager.MSG_UPLOAD_PROGRESS: {
                    ChatMessage message = (ChatMessage) msg.obj;
                    MessageManager.updateUploadProgress(message, msg.arg1);
                    break;
                }
            }
        }
    }
}
