package com.zenratro.fblive.ui.activity.chat;

import com.zenratro.fblive.database.DbAsyncTask;
import com.zenratro.fblive.database.dao.MessageDao;
import com.zenratro.fblive.e.d.message.chat.BaseRecord;
import com.zenratro.fblive.e.d.message.chat.NoticeMessage;

import java.util.List;

/**
 * Loads the latest follow notices; moving each to the top in time order leaves one row per user,
 * newest first.
 */
class NoticeLoadTask extends DbAsyncTask<Object, List<BaseRecord>> {

    final DynamicMessageActivity activity;

    NoticeLoadTask(DynamicMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<BaseRecord> doInBackground(Object... params) {
        return MessageDao.getMessages(0, DynamicMessageActivity.TYPE, null, 100);
    }

    @Override
    protected void onPostExecute(List<BaseRecord> records) {
        for (BaseRecord record : records) {
            if (record instanceof NoticeMessage) {
                activity.adapter.moveToTop((NoticeMessage) record);
            }
        }
    }
}
