/*
 * Writes a new chat message to the database in the background, then marks it sending, caches it,
 * announces it as added, and passes it to MessageManager for sending.
 */
package com.zenratro.fblive.message;

import com.zenratro.fblive.database.DbAsyncTask;
import com.zenratro.fblive.database.dao.MessageDao;
import com.zenratro.fblive.e.d.message.chat.ChatMessage;

/**
 * 保存消息到数据库
 */
final class SaveMessageTask extends DbAsyncTask<ChatMessage, ChatMessage> {

    @Override
    protected ChatMessage doInBackground(ChatMessage... params) {
        ChatMessage message = params[0];
        MessageDao.replaceMessage(message);
        return message;
    }

    @Override
    protected void onPostExecute(ChatMessage message) {
        MessageUtils.sendAndSave(message);
        MessageManager.sendInternal(message, false);
    }

}
