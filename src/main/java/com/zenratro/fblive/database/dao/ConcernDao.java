/*
 * Keeps the set of followed user ids in the CONCERN table of the current user's database.
 * setConcern opens and closes its own transaction. applyConcern and isConcerned take an already
 * open database, so MessageDao can call them inside its own transactions.
 */
package com.zenratro.fblive.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.database.UserDbHelper;

/**
 * 关注表
 */
public class ConcernDao {
    // 表名
    public static final String TABLE_NAME = "CONCERN";
    // 用户id
    public static final String COLUMN_UID = "_uid";

    /**
     * The uid is the primary key, so each user id appears at most once.
     */
    public static final String CREATE_SQL = "create table " + TABLE_NAME + "(" +
            COLUMN_UID + " integer primary key" +
            ")";

    /**
     * 增加、删除关注
     */
    public static void setConcern(int uid, boolean isConcern) {
        UserDbHelper helper = FBApplication.getUserDbHelper();
        // No user database is available, so the call does nothing.
        if (helper == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            applyConcern(db, uid, isConcern);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // endTransaction commits only if setTransactionSuccessful was reached; after an
            // exception the change is rolled back before the database is closed.
            db.close();
        }
    }

    /**
     * 增加、删除关注（内部调用，已在事务中）
     */
    static void applyConcern(SQLiteDatabase db, int uid, boolean concern) {
        if (concern) {
            insertConcern(db, uid);
        } else {
            deleteConcern(db, uid);
        }
    }

    /**
     * 删除关注
     */
    private static void deleteConcern(SQLiteDatabase db, int uid) {
        // Deleting an id that is not followed affects zero rows and is not an error.
        db.delete(TABLE_NAME, COLUMN_UID + "=?", new String[]{String.valueOf(uid)});
    }

    /**
     * 添加关注
     */
    private static void insertConcern(SQLiteDatabase db, int uid) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_UID, uid);
        // replace rather than insert, so following an id that is already present overwrites its
        // row instead of failing on the primary key.
        db.replace(TABLE_NAME, null, cv);
    }

    /**
     * 判断是否已关注
     */
    static boolean isConcerned(SQLiteDatabase db, int uid) {
        boolean result = false;
        String s = "select * from " + TABLE_NAME + " where " + COLUMN_UID + "=? limit 1";
        Cursor c = db.rawQuery(s, new String[]{String.valueOf(uid)});
        if (c != null) {
            // True only if at least one row matched the id.
            result = c.moveToNext();
            c.close();
        }
        return result;
    }
}
