/*
 * Stores and reads chat, notice and gift records in the per-user MESSAGE table, through the helper
 * from FBApplication. Every public method returns without work when no helper exists, and
 * otherwise wraps its work in one transaction. Records become columns in replaceRecord and
 * updateMessage, and readMessage turns them back into records, choosing the class from the _type
 * column. Inserts also store the attached user through UserDao, and for notices the follow flag
 * through ConcernDao, inside the same transaction.
 */
package com.zenratro.fblive.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.database.UserDbHelper;
import com.zenratro.fblive.model.UserInfo;
import com.zenratro.fblive.e.d.message.MessageWrapper;
import com.zenratro.fblive.e.d.message.chat.BaseRecord;
import com.zenratro.fblive.e.d.message.chat.ChatMessage;
import com.zenratro.fblive.e.d.message.chat.GiftRecord;
import com.zenratro.fblive.e.d.message.chat.NoticeMessage;
import com.zenratro.fblive.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {
    public static final String TABLE_NAME = "MESSAGE";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_MID = "_mid";
    public static final String COLUMN_TYPE = "_type";
    public static final String COLUMN_SUBTYPE = "_subtype";
    public static final String COLUMN_SID = "_sid";
    public static final String COLUMN_TID = "_tid";
    public static final String COLUMN_CID = "_cid";
    public static final String COLUMN_CONTENT = "_content";
    public static final String COLUMN_EXTRA = "_extra";
    public static final String COLUMN_STATE = "_state";
    public static final String COLUMN_ADDTIME = "_addtime";

    public static final String CREATE_SQL = "create table MESSAGE(_id integer primary key autoincrement,_mid integer,_type integer,_subtype integer,_content TEXT,_extra TEXT,_sid integer,_tid integer,_cid integer,_state integer,_addtime integer)";

    /**
     * Returns true only when the record was not already stored and was written. For a duplicate it
     * returns false, though a notice still updates the follow flag.
     */
    public static boolean insertMessage(BaseRecord bean) {
        boolean isShow = false;
        if (bean != null) {
            UserDbHelper helper = FBApplication.getUserDbHelper();
            if (helper != null) {
                SQLiteDatabase db = helper.getWritableDatabase();
                try {
                    db.beginTransaction();
                    // The arguments line up with the columns replaceRecord writes (_sid from
                    // getType, _cid from getLevel, _type from getCount, _addtime from
                    // getTimestamp). A record matching an existing row on all four counts as a
                    // duplicate.
                    if (!existsMessage(db,
                            bean.getType(), bean.getLevel(), bean.getCount(), bean.getTimestamp())) {
                        isShow = true;
                        replaceRecord(db, bean);
                        UserDao.upsertUser(db, bean.item);
                    }
                    if (bean instanceof NoticeMessage) {
                        // The followed id is the record's getType value, the same value stored as
                        // _sid.
                        ConcernDao.applyConcern(db, bean.getType(), ((NoticeMessage) bean).highlighted);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    db.close();
                }
            }
        }
        return isShow;
    }

    /**
     * 插入消息
     */
    public static boolean insertMessages(List<BaseRecord> beans) {
        // True if any record in the list was new. The whole list shares one transaction, so an
        // exception rolls back every record in it.
        boolean isShow = false;
        if (beans != null) {
            UserDbHelper helper = FBApplication.getUserDbHelper();
            if (helper != null) {
                SQLiteDatabase db = helper.getWritableDatabase();
                try {
                    db.beginTransaction();
                    for (BaseRecord bean : beans) {
                        // Earlier records of the same list are already written in this
                        // transaction. Two identical records in one list therefore store only the
                        // first.
                        if (!existsMessage(db,
                                bean.getType(), bean.getLevel(), bean.getCount(), bean.getTimestamp())) {
                            isShow = true;
                            replaceRecord(db, bean);
                            UserDao.upsertUser(db, bean.item);
                        }
                        if (bean instanceof NoticeMessage) {
                            ConcernDao.applyConcern(db, bean.getType(), ((NoticeMessage) bean).highlighted);
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    db.close();
                }
            }
        }
        return isShow;
    }

    /**
     * Moves matching rows of a conversation from one state to another. For example, cid 7, type 1,
     * state 0, update 1 changes only rows still in state 0, the state countUnread counts.
     */
    public static void updateState(int cid, int type, int state, int update) {
        UserDbHelper helper = FBApplication.getUserDbHelper();
        if (helper != null) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                db.beginTransaction();
                ContentValues cv = new ContentValues();
                cv.put(COLUMN_STATE, update);
                db.update(TABLE_NAME, cv, "_cid=? and " +
                        COLUMN_TYPE + "=? and " +
                        COLUMN_STATE + "=?", new String[]{String.valueOf(cid), String.valueOf(type), String.valueOf(state)});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Returns the row with the largest _addtime across all conversations. It returns null when the
     * table is empty or the row's type has no record class in readMessage.
     */
    public static BaseRecord getLatestMessage() {
        UserDbHelper helper = FBApplication.getUserDbHelper();
        BaseRecord temp = null;
        if (helper != null) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                db.beginTransaction();
                String sql = "select * from " + TABLE_NAME +
                        " order by " + COLUMN_ADDTIME + " desc limit 1";
                Cursor cursor = db.rawQuery(sql, new String[0]);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        temp = readMessage(cursor);
                    }
                    cursor.close();
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
        return temp;
    }

    /**
     * Returns null when no row has this id.
     */
    private static BaseRecord queryById(SQLiteDatabase db, long id) {
        BaseRecord temp = null;
        String sql = "select * from " + TABLE_NAME + " where " +
                COLUMN_ID + "=?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(id)});
        if (c != null) {
            if (c.moveToNext()) {
                temp = readMessage(c);
            }
            c.close();
        }
        return temp;
    }

    /**
     * Reading back inside the same transaction returns the row with the new state. The result is
     * null if the id does not exist, in which case the update changes nothing.
     */
    public static BaseRecord updateStateAndGet(long id, int state) {
        UserDbHelper helper = FBApplication.getUserDbHelper();
        BaseRecord temp = null;
        if (helper != null) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                db.beginTransaction();
                ContentValues cv = new ContentValues();
                cv.put(COLUMN_STATE, state);
                db.update(TABLE_NAME, cv, "_id=?", new String[]{String.valueOf(id)});
                temp = queryById(db, id);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
        return temp;
    }

    /**
     * Always goes through replaceRecord, so gift merging and id reuse apply, unlike upsertMessage.
     */
    public static void replaceMessage(BaseRecord bean) {
        if (bean != null) {
            UserDbHelper helper = FBApplication.getUserDbHelper();
            if (helper != null) {
                SQLiteDatabase db = helper.getWritableDatabase();
                try {
                    db.beginTransaction();
                    replaceRecord(db, bean);
                    UserDao.upsertUser(db, bean.item);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    db.close();
                }
            }
        }
    }

    /**
     * Updates the row in place when the record's id already exists, otherwise writes it through
     * replaceRecord; no user row is saved here.
     */
    public static void upsertMessage(BaseRecord bean) {
        if (bean != null) {
            UserDbHelper helper = FBApplication.getUserDbHelper();
            if (helper != null) {
                SQLiteDatabase db = helper.getWritableDatabase();
                try {
                    db.beginTransaction();
                    saveMessage(db, bean);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    db.close();
                }
            }
        }
    }

    public static void deleteByCidAndType(int cid, int type) {
        UserDbHelper helper = FBApplication.getUserDbHelper();
        if (helper != null) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                db.beginTransaction();
                deleteByTypeAndCid(db, cid, type);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    private static void deleteByTypeAndCid(SQLiteDatabase db, int cid, int type) {
        String[] whereArgs = new String[]{String.valueOf(cid), String.valueOf(type)};
        db.delete(TABLE_NAME, COLUMN_CID + "=? and " + COLUMN_TYPE + "=?", whereArgs);
    }

    /**
     * Deletes every message of this cid, whatever its type.
     */
    public static void clearByCid(int cid) {
        UserDbHelper helper = FBApplication.getUserDbHelper();
        if (helper != null) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                db.beginTransaction();
                deleteByCid(db, cid);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    private static void deleteByCid(SQLiteDatabase db, int cid) {
        db.delete(TABLE_NAME, "_cid=?", new String[]{String.valueOf(cid)});
    }

    private static void saveMessage(SQLiteDatabase db, BaseRecord bean) {
        if (bean == null || db == null) {
            return;
        }
        // existsById treats ids of zero or less as absent, so a record that was never stored
        // always takes the replaceRecord path.
        boolean isExist = existsById(db, bean.getId());
        if (isExist) {
            updateMessage(db, bean);
        } else {
            replaceRecord(db, bean);
        }
    }

    /**
     * Uses the same field-to-column mapping as replaceRecord, but leaves _id alone and does no
     * gift merging.
     */
    private static void updateMessage(SQLiteDatabase db, BaseRecord bean) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_MID, bean.getSenderId());
        cv.put(COLUMN_TYPE, bean.getCount());
        cv.put(COLUMN_SUBTYPE, bean.getIndex());
        cv.put(COLUMN_SID, bean.getType());
        cv.put(COLUMN_TID, bean.getStatus());
        cv.put(COLUMN_CID, bean.getLevel());
        cv.put(COLUMN_CONTENT, bean.getText());
        cv.put(COLUMN_EXTRA, bean.getExtra());
        cv.put(COLUMN_STATE, bean.getPosition());
        cv.put(COLUMN_ADDTIME, bean.getTimestamp());
        db.update(TABLE_NAME, cv, "_id=?", new String[]{String.valueOf(bean.getId())});
    }

    /**
     * Newest first, so the first row read is the latest record with this type, cid and sid; null
     * if there is none.
     */
    private static BaseRecord findLatestByTypes(SQLiteDatabase db, int type, int cid, int sid) {
        BaseRecord record = null;
        String s = "select * from " + TABLE_NAME + " where " +
                COLUMN_TYPE + "=?" + " and " +
                COLUMN_CID + "=?" + " and " +
                COLUMN_SID + "=?" + " order by " +
                COLUMN_ADDTIME + " desc";
        Cursor c = db.rawQuery(s, new String[]{String.valueOf(type), String.valueOf(cid), String.valueOf(sid)});
        if (c != null) {
            if (c.moveToNext()) {
                record = readMessage(c);
            }
            c.close();
        }
        return record;
    }

    /**
     * Has no ordering, so if several rows share this key the one returned is whichever SQLite
     * yields first.
     */
    private static BaseRecord findBySubtype(SQLiteDatabase db, int type, int cid, int sid, int subType) {
        BaseRecord record = null;
        String s = "select * from " + TABLE_NAME + " where " +
                COLUMN_TYPE + "=?" + " and " +
                COLUMN_CID + "=?" + " and " +
                COLUMN_SID + "=?" + " and " +
                COLUMN_SUBTYPE + "=?";
        Cursor c = db.rawQuery(s, new String[]{String.valueOf(type), String.valueOf(cid), String.valueOf(sid), String.valueOf(subType)});
        if (c != null) {
            if (c.moveToNext()) {
                record = readMessage(c);
            }
            c.close();
        }
        return record;
    }

    /**
     * Writes a record with replace, reusing an existing row's id when the record should overwrite
     * that row, and stores the resulting row id back into the record.
     */
    private static void replaceRecord(SQLiteDatabase db, BaseRecord bean) {
        BaseRecord lastRecord;
        if (bean instanceof GiftRecord) {
            GiftRecord gift = (GiftRecord) bean;
            // For a gift, looks up the latest stored record of the same type, cid and sid.
            lastRecord = findLatestByTypes(db, bean.getCount(), bean.getLevel(), bean.getType());
            // A previous gift whose state is neither 301 nor 302 absorbs the new one through
            // appendGift. Its id is then reused below, so the replace overwrites that row instead
            // of adding one.
            if (lastRecord instanceof GiftRecord
                    && lastRecord.getPosition() != 301
                    && lastRecord.getPosition() != 302) {
                GiftRecord.appendGift((GiftRecord) lastRecord, gift);
            } else {
                GiftRecord.appendGift(null, gift);
                lastRecord = null;
            }
        } else {
            lastRecord = null;
        }
        // Records with type 2 and subtype 3 overwrite the existing row with the same subtype for
        // this cid and sid. This replaces any lastRecord chosen above.
        if (bean.getCount() == 2 && bean.getIndex() == 3) {
            lastRecord = findBySubtype(db, bean.getCount(), bean.getLevel(), bean.getType(), bean.getIndex());
        }
        ContentValues cv = new ContentValues();
        // The id comes from the record's own positive id first, then from lastRecord, and
        // otherwise is left out so the autoincrement key assigns a new one.
        if (bean.getId() > 0) {
            cv.put(COLUMN_ID, bean.getId());
        } else if (lastRecord != null) {
            cv.put(COLUMN_ID, lastRecord.getId());
        }
        cv.put(COLUMN_MID, bean.getSenderId());
        cv.put(COLUMN_TYPE, bean.getCount());
        cv.put(COLUMN_SUBTYPE, bean.getIndex());
        cv.put(COLUMN_SID, bean.getType());
        cv.put(COLUMN_TID, bean.getStatus());
        cv.put(COLUMN_CID, bean.getLevel());
        cv.put(COLUMN_CONTENT, bean.getText());
        cv.put(COLUMN_EXTRA, bean.getExtra());
        cv.put(COLUMN_STATE, bean.getPosition());
        cv.put(COLUMN_ADDTIME, bean.getTimestamp());
        // replace deletes any row with the same _id and inserts this one, returning the new row
        // id, or -1 on error.
        long newid = db.replace(TABLE_NAME, null, cv);
        bean.setId(newid);
        // This runs after the write, so only the in-memory record gets position 1; the stored
        // _state keeps the value written above.
        if (lastRecord != null && lastRecord.getPosition() == 0) {
            bean.setPosition(1);
        }
    }

    private static boolean existsById(SQLiteDatabase db, long id) {
        boolean temp = false;
        if (id > 0) {
            String sql = "select * from " + TABLE_NAME + " where " +
                    COLUMN_ID + "=? limit 1";
            Cursor c = db.rawQuery(sql, new String[]{String.valueOf(id)});
            if (c != null) {
                temp = c.moveToNext();
                c.close();
            }
        }
        return temp;
    }

    /**
     * The limit of 1 stops the query at the first match, since only existence matters.
     */
    private static boolean existsMessage(SQLiteDatabase db, int sid, int cid, int type, long addTime) {
        boolean result = false;
        String s = "select * from " + TABLE_NAME + " where " +
                COLUMN_SID + "=?" + " and " +
                COLUMN_CID + "=?" + " and " +
                COLUMN_TYPE + "=?" + " and " +
                COLUMN_ADDTIME + "=?" +
                " limit 1";
        Cursor c = db.rawQuery(s, new String[]{String.valueOf(sid), String.valueOf(cid),
                String.valueOf(type), String.valueOf(addTime)});
        if (c != null) {
            result = c.moveToNext();
            c.close();
        }
        return result;
    }

    /**
     * Builds one entry per distinct (_type, _cid) pair, each with its latest record, unread count,
     * user and timestamp.
     */
    public static List<MessageWrapper> getConversations() {
        UserDbHelper helper = FBApplication.getUserDbHelper();
        List<MessageWrapper> items = new ArrayList<>();
        if (helper != null) {
            SQLiteDatabase db = helper.getReadableDatabase();
            try {
                db.beginTransaction();
                //同类消息，选取最后一条
                String s = "select * from " + TABLE_NAME +
                        " group by " + COLUMN_TYPE + "," + COLUMN_CID;
                // The non-grouped columns of a grouped row come from an unspecified row of the
                // group. The loop below therefore replaces the record with the real latest one.
                Cursor c = db.rawQuery(s, new String[0]);
                if (c != null) {
                    while (c.moveToNext()) {
                        MessageWrapper item = new MessageWrapper();
                        item.record = readMessage(c);
                        // position holds the conversation's cid and flags holds its type; the loop
                        // below passes both back into the lookups.
                        item.position = c.getInt(c.getColumnIndex(COLUMN_CID));
                        item.flags = c.getInt(c.getColumnIndex(COLUMN_TYPE));
                        items.add(item);
                    }
                    c.close();
                }
                for (MessageWrapper wrapper :
                        items) {
                    wrapper.record = findLatestMessage(db, wrapper.position, wrapper.flags);
                    wrapper.state = countUnread(db, wrapper.position, wrapper.flags);
                    wrapper.item = UserDao.queryUser(db, wrapper.position);
                    wrapper.timestamp = wrapper.record.getTimestamp();
                    // With no stored user for this cid, a blank UserInfo carrying only the id is
                    // used so callers always get an item.
                    if (wrapper.item == null) {
                        wrapper.item = new UserInfo();
                        wrapper.item.setId(wrapper.position);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
        return items;
    }

    /**
     * Returns an empty list rather than null when no database is available.
     */
    public static List<BaseRecord> getMessages(int cid, int type, Long addTime, int limit) {
        UserDbHelper helper = FBApplication.getUserDbHelper();
        List<BaseRecord> items = null;
        if (helper != null) {
            SQLiteDatabase db = helper.getReadableDatabase();
            try {
                db.beginTransaction();
                items = queryMessages(db, cid, type, addTime, limit);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
        return items != null ? items : new ArrayList<>();
    }

    /**
     * Pages backward through one conversation. With a null addTime it takes the newest rows;
     * otherwise it takes only rows strictly older than addTime.
     */
    private static List<BaseRecord> queryMessages(SQLiteDatabase db, int cid, int type, Long addTime, int limit) {
        Cursor c;
        if (addTime == null) {
            String s = "select * from " + TABLE_NAME
                    + " where " + COLUMN_CID + "=?" + " and " + COLUMN_TYPE + "=?"
                    + " order by " + COLUMN_ADDTIME + " desc limit ?";
            c = db.rawQuery(s, new String[]{String.valueOf(cid), String.valueOf(type), String.valueOf(limit)});
        } else {
            String s = "select * from " + TABLE_NAME
                    + " where " + COLUMN_CID + "=?" + " and " + COLUMN_TYPE + "=?"
                    + " and " + COLUMN_ADDTIME + "<? order by " + COLUMN_ADDTIME + " desc limit ? ";
            c = db.rawQuery(s, new String[]{String.valueOf(cid), String.valueOf(type), String.valueOf(addTime), String.valueOf(limit)});
        }
        List<BaseRecord> items = new ArrayList<>();
        if (c != null) {
            while (c.moveToNext()) {
                BaseRecord record = readMessage(c);
                if (record != null) {
                    // Rows arrive newest first, and inserting each at the front yields oldest
                    // first. For example, with limit 3 and rows at times 10, 20, 30 and 40, the
                    // query gives 40, 30, 20 and the list becomes 20, 30, 40. Passing addTime 20
                    // next then returns only 10.
                    items.add(0, record);
                }
            }
            c.close();
        }
        for (BaseRecord item : items) {
            // Only types 2 and 3 get a user, looked up by the record's getType value. Notices also
            // get their follow flag from ConcernDao.
            if (item.getCount() == 3 || item.getCount() == 2) {
                item.item = UserDao.queryUser(db, item.getType());
                if (item instanceof NoticeMessage) {
                    ((NoticeMessage) item).highlighted = ConcernDao.isConcerned(db, item.getType());
                }
            }
        }
        return items;
    }

    /**
     * Returns null when the conversation has no rows.
     */
    static BaseRecord findLatestMessage(SQLiteDatabase db, int cid, int type) {
        BaseRecord record = null;
        String s = "select * from " + TABLE_NAME
                + " where " + COLUMN_TYPE + "=?" + " and " + COLUMN_CID + "=?"
                + " order by " + COLUMN_ADDTIME + " desc limit 1";
        Cursor c = db.rawQuery(s, new String[]{String.valueOf(type), String.valueOf(cid)});
        if (c != null) {
            if (c.moveToNext()) {
                record = readMessage(c);
            }
            c.close();
        }
        return record;
    }

    /**
     * Counts the rows in state 0 for this conversation. The moveToNext check leaves the count at 0
     * when nothing matches.
     */
    static int countUnread(SQLiteDatabase db, int cid, int type) {
        int count = 0;
        String s = "select * from " + TABLE_NAME
                + " where " + COLUMN_TYPE + "=?" + " and " + COLUMN_CID + "=?"
                + " and " + COLUMN_STATE + "=" + 0;
        Cursor c = db.rawQuery(s, new String[]{String.valueOf(type), String.valueOf(cid)});
        if (c != null) {
            if (c.moveToNext()) {
                count = c.getCount();
            }
            c.close();
        }
        return count;
    }

    /**
     * Maps a row back into a record, reversing replaceRecord's column mapping. Types 1 and 4
     * become ChatMessage, 2 becomes NoticeMessage and 3 becomes GiftRecord. Any other type returns
     * null.
     */
    private static BaseRecord readMessage(Cursor c) {
        int mainType = c.getInt(c.getColumnIndex(COLUMN_TYPE));
        int subType = c.getInt(c.getColumnIndex(COLUMN_SUBTYPE));
        int sid = c.getInt(c.getColumnIndex(COLUMN_SID));
        int tid = c.getInt(c.getColumnIndex(COLUMN_TID));
        String content = c.getString(c.getColumnIndex(COLUMN_CONTENT));
        BaseRecord temp = null;
        switch (mainType) {
            case 1:
                temp = new ChatMessage();
                break;
            case 2:
                temp = new NoticeMessage();
                break;
            case 3:
                temp = new GiftRecord();
                break;
            case 4: {
                temp = new ChatMessage();
                // For type 4 the level is tid when sid is the session user's id, otherwise sid.
                // For example, sid 10 as the session user with tid 20 gives level 20.
                if (UserSession.isUserId(sid)) {
                    temp.setLevel(tid);
                } else {
                    temp.setLevel(sid);
                }
                break;
            }
        }
        if (temp != null) {
            // Type 4 keeps the level chosen above; every other type reads it from _cid.
            if (mainType != 4) {
                temp.setLevel(c.getInt(c.getColumnIndex(COLUMN_CID)));
            }
            temp.setId(c.getLong(c.getColumnIndex(COLUMN_ID)));
            temp.setSenderId(c.getLong(c.getColumnIndex(COLUMN_MID)));
            temp.setCount(mainType);
            temp.setIndex(subType);
            temp.setType(sid);
            temp.setStatus(tid);
            temp.setText(content);
            temp.setExtra(c.getString(c.getColumnIndex(COLUMN_EXTRA)));
            temp.setPosition(c.getInt(c.getColumnIndex(COLUMN_STATE)));
            temp.setTimestamp(c.getLong(c.getColumnIndex(COLUMN_ADDTIME)));
        }
        return temp;
    }
}
