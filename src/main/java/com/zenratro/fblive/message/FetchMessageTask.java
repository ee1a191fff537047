/*
 * Background job that updates a stored message's state and reads it back by id and type, then puts
 * the returned record into the MessageManager cache and tells listeners it changed.
 */
package com.zenratro.fblive.message;

import com.zenratro.fblive.database.DbAsyncTask;
import com.zenratro.fblive.database.dao.MessageDao;
import com.zenratro.fblive.e.d.message.chat.BaseRecord;

/**
 * 读取消息并更改状态
 */
final class FetchMessageTask extends DbAsyncTask<Integer, BaseRecord> {

    final long messageId;
    final int messageType;

    FetchMessageTask(long id, int type) {
        messageId = id;
        messageType = type;
    }

    @Override
    protected BaseRecord doInBackground(Integer... params) {
        // The Integer params are unused; the id and type come from the constructor.
        return MessageDao.updateStateAndGet(messageId, messageType);
    }

    @Override
    protected void onPostExecute(BaseRecord message) {
        if (message != null) {
            //保存到缓存
            MessageManager.getInstance().addMessage(message, false);
            //通知刷新
            MessageManager.getInstance().notifyMessageUpdated(message);
        }
    }

}
