/*
 * Upserts one message record in the database in the background; nothing follows, so callers handle
 * cache and listener updates themselves.
 */
package com.zenratro.fblive.message;

import com.zenratro.fblive.database.DbAsyncTask;
import com.zenratro.fblive.database.dao.MessageDao;
import com.zenratro.fblive.e.d.message.chat.BaseRecord;

final class SendMessageTask extends DbAsyncTask<BaseRecord, Object> {

    @Override
    protected Object doInBackground(BaseRecord... params) {
        //保存到数据库中
        MessageDao.upsertMessage(params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {

    }

}
