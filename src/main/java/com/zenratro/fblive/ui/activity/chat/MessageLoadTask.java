package com.zenratro.fblive.ui.activity.chat;

import com.zenratro.fblive.database.DbAsyncTask;
import com.zenratro.fblive.database.dao.MessageDao;
import com.zenratro.fblive.e.d.message.chat.BaseRecord;
import com.zenratro.fblive.e.d.message.chat.GiftRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of messages on a background thread and appends only the gift records to the
 * activity's adapter.
 */
class MessageLoadTask extends DbAsyncTask {

    final NewFriendMessageActivity activity;

    private int loadedRowCount;

    MessageLoadTask(NewFriendMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadMessages(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        //noinspection unchecked
        updateMessages((List<GiftRecord>) o);
    }

    protected List<GiftRecord> loadMessages(Object... params) {
        List<BaseRecord> list = MessageDao.getMessages(activity.cid, activity.type, activity.lastTimestamp, 100);
        loadedRowCount = list.size();
        List<GiftRecord> returnedList = new ArrayList<>();
        // Walks the DAO result from last to first, so the returned list is in the reverse of the
        // DAO's order.
        for (int i = list.size() - 1; i >= 0; i--) {
            BaseRecord record = list.get(i);
            if (record instanceof GiftRecord) {
                returnedList.add((GiftRecord) record);
            }
        }
        return returnedList;
    }

    protected void updateMessages(List<GiftRecord> list) {
        if (list.size() > 1) {
            // The last entry here is the DAO's first and oldest row, and it becomes the cursor for
            // the next page.
            activity.lastTimestamp = list.get(list.size() - 1).getTimestamp();
        }
        activity.adapter.addItems(list);
        // The 100 is compared with the number of rows the DAO returned, before non-gift records
        // are filtered out.
        activity.listView.finishLoad(loadedRowCount == 100);
    }
}
