/*
 * Background database task that stores the add or remove state for one user id through
 * ConcernDao.setConcern; it returns nothing.
 */
package com.zenratro.fblive.session;

import com.zenratro.fblive.database.DbAsyncTask;
import com.zenratro.fblive.database.dao.ConcernDao;

/**
 * 好友任务
 */
final class FriendTask extends DbAsyncTask<Object, Object> {
    final int userId;
    final boolean isAdd;

    FriendTask(int tuid, boolean adding) {
        this.userId = tuid;
        this.isAdd = adding;
    }

    @Override
    protected Object doInBackground(Object... args) {
        ConcernDao.setConcern(userId, isAdd);
        return null;
    }

}
