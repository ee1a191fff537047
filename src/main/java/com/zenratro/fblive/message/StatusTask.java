/*
 * Updates stored message state for one conversation in the background, then clears that
 * conversation's unread count in MessageManager.
 */
package com.zenratro.fblive.message;

import com.zenratro.fblive.database.DbAsyncTask;
import com.zenratro.fblive.database.dao.MessageDao;

/**
 * 更改消息状态
 */
final class StatusTask extends DbAsyncTask<Integer, Object> {

    /**
     * first holds the index and second the conversation type, as MessageUtils.runStatusTask passes
     * them.
     */
    final int first;
    final int second;

    StatusTask(int one, int two) {
        first = one;
        second = two;
    }

    @Override
    protected Object doInBackground(Integer... params) {
        //改变消息状态
        MessageDao.updateState(first, second, 0, 1);
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        MessageManager.getInstance().clearConversationUnread(first, second);
    }

}
