/*
 * Deletes one conversation's stored messages, then passes the same wrapper to
 * MessageManager.notifyConversationAdded.
 */
package com.zenratro.fblive.ui.chat;

import com.zenratro.fblive.database.DbAsyncTask;
import com.zenratro.fblive.database.dao.MessageDao;
import com.zenratro.fblive.message.MessageManager;
import com.zenratro.fblive.e.d.message.MessageWrapper;

/**
 * 删除聊天记录
 * 
 */
class DeleteChatTask extends DbAsyncTask {

    final ChatListAdapter adapter;

    DeleteChatTask(ChatListAdapter chatListAdapter) {
        adapter = chatListAdapter;
    }

    @Override
    protected Object doInBackground(Object[] items) {
        // The arguments must form a MessageWrapper array. Only its first element is used, and an
        // empty array fails on index 0.
        return deleteItems((MessageWrapper[])items);
    }

    @Override
    protected void onPostExecute(Object result) {
        onItemsDeleted((MessageWrapper)result);
    }

    protected MessageWrapper deleteItems(MessageWrapper... messageWrappers) {
        MessageWrapper wrapper = messageWrappers[0];
        // Rows are matched on the wrapper's position and flags fields.
        MessageDao.deleteByCidAndType(wrapper.position, wrapper.flags);
        return wrapper;
    }

    protected void onItemsDeleted(MessageWrapper wrapper) {
        MessageManager.getInstance().notifyConversationAdded(wrapper);
    }
}
