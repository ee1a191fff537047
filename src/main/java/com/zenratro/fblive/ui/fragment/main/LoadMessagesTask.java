/*
 * Loads one page of up to 20 stored messages for a chat fragment in the background, prepends them
 * to its list when done, and moves the fragment's paging cursor.
 */
package com.zenratro.fblive.ui.fragment.main;

import com.zenratro.fblive.database.DbAsyncTask;
import com.zenratro.fblive.database.dao.MessageDao;
import com.zenratro.fblive.e.d.message.chat.BaseRecord;
import com.zenratro.fblive.e.d.message.chat.ChatMessage;
import com.zenratro.fblive.session.UserSession;

import java.util.ArrayList;
import java.util.List;

class LoadMessagesTask extends DbAsyncTask {

    final ChatFragment fragment;

    LoadMessagesTask(ChatFragment context) {

        this.fragment = context;
    }

    @Override
    protected List<ChatMessage> doInBackground(Object... params) {
        return loadMessages(params);
    }

    @Override
    protected void onPostExecute(Object messages) {
        showMessages((List<ChatMessage>) messages);
    }

    protected List<ChatMessage> loadMessages(Object... params) {
        // Passes the current cursor oldestMessageId and a page size of 20; records that are not
        // ChatMessage are dropped, and those not sent by the session user get the chat target
        // attached.
        List<BaseRecord> records = MessageDao.getMessages(fragment.chatId, fragment.chatType, fragment.oldestMessageId, 20);
        List<ChatMessage> messages = new ArrayList<>();
        for (BaseRecord r : records) {
            if ((r instanceof ChatMessage)) {
                if (!UserSession.isUserId(r.getType())) {
                    r.item = fragment.chatTarget;
                }
                messages.add((ChatMessage) r);
            }
        }
        return messages;
    }

    protected void showMessages(List<ChatMessage> messages) {
        fragment.messageAdapter.addItemsAt(messages, 0);

        // The first page, with the cursor still null, scrolls to the bottom; later pages select
        // index messages.size(), so after 20 rows are prepended the row that was at the top stays
        // in view at index 20.
        if (fragment.oldestMessageId == null) {
            fragment.scrollToBottom();
        } else {
            fragment.messageList.setSelection(messages.size());
        }

        if (messages.size() > 0) {
            fragment.oldestMessageId = messages.get(0).getTimestamp();
        }

        // A full page of 20 means more may exist, while a short page such as 7 rows marks the
        // history as exhausted.
        fragment.hasMoreMessages = messages.size() == 20;
        fragment.loadingMessages = false;
    }

}
