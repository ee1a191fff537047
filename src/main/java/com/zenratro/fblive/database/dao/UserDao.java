/*
 * Stores UserInfo rows in the USER table of the database that FBApplication.getUserDbHelper()
 * provides. Each public method opens the writable database and runs one helper inside a
 * transaction. It then marks the transaction successful, and ends and closes the database in
 * finally, so an exception rolls the work back. Reads go through queryUser and readUser. Writes
 * either overwrite the whole row (replaceUser) or merge into an existing row (saveUser through
 * upsertUser, existsUser and updateUser). With a null helper, every public method does nothing,
 * and getUser returns null.
 */
package com.zenratro.fblive.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.database.UserDbHelper;
import com.zenratro.fblive.model.UserInfo;

public class UserDao {

    public static final String TABLE_NAME = "USER";

    public static final String COLUMN_UID = "_uid";
    public static final String COLUMN_NICKNAME = "_nickname";
    public static final String COLUMN_HEADIMG = "_headimg";
    public static final String COLUMN_GENDER = "_gender";
    public static final String COLUMN_CITY = "_city";
    public static final String COLUMN_SIGNATURE = "_signature";

    /**
     * _uid is the integer primary key, so there is at most one row per user id, and db.replace
     * swaps out that whole row.
     */
    public static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME + "(" + COLUMN_UID
            + " integer primary key," + COLUMN_NICKNAME + " TEXT," + COLUMN_HEADIMG + " TEXT,"
            + COLUMN_GENDER + " integer," + COLUMN_CITY + " TEXT," + COLUMN_SIGNATURE
            + " TEXT)";

    /**
     * Returns the stored user for uid, or null when no row matches or no database helper exists.
     */
    public static UserInfo getUser(int uid) {
        UserDbHelper dbHelper = FBApplication.getUserDbHelper();
        if (null != dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                UserInfo userInfo = queryUser(db, uid);
                db.setTransactionSuccessful();
                return userInfo;
            } finally {
                db.endTransaction();
                db.close();
            }
        }
        return null;
    }

    /**
     * The caller supplies an open database; this closes the cursor but never the database. Returns
     * null when no row has this uid.
     */
    static UserInfo queryUser(SQLiteDatabase db, int uid) {
        UserInfo userInfo = null;
        String sql = "select * from " + TABLE_NAME + " where " + COLUMN_UID
                + "=? limit 1";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(uid) });
        if (null != cursor) {
            if (cursor.moveToNext()) {
                userInfo = readUser(cursor);
            }
            cursor.close();
        }
        return userInfo;
    }

    /**
     * Copies every column of the current row into a new UserInfo. The gender column holds what
     * getSex returned, so a user saved with gender 2 reads back as 0.
     */
    private static UserInfo readUser(Cursor cursor) {
        UserInfo user = new UserInfo();
        user.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_UID)));
        user.setNickname(cursor.getString(cursor.getColumnIndex(COLUMN_NICKNAME)));
        user.setHeadimg(cursor.getString(cursor.getColumnIndex(COLUMN_HEADIMG)));
        user.setGender(cursor.getInt(cursor.getColumnIndex(COLUMN_GENDER)));
        user.setCity(cursor.getString(cursor.getColumnIndex(COLUMN_CITY)));
        user.setSignature(cursor.getString(cursor.getColumnIndex(COLUMN_SIGNATURE)));
        return user;
    }
    
    /**
     * Writes every column, even null or empty ones, so values missing from user overwrite what was
     * stored. A null user is ignored.
     */
    public static void replaceUser(UserInfo user) {
        if (user != null) {
            UserDbHelper dbHelper = FBApplication.getUserDbHelper();
            if (null != dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                try {
                    db.beginTransaction();
                    replaceUser(db, user);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    db.close();
                }
            }
        }
    }

    /**
     * Unlike replaceUser, this keeps the stored nickname, head image, city and signature when the
     * incoming values are empty. A null user is ignored.
     */
    public static void saveUser(UserInfo user) {
        if (user != null) {
            UserDbHelper dbHelper = FBApplication.getUserDbHelper();
            if (null != dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                try {
                    db.beginTransaction();
                    upsertUser(db, user);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    db.close();
                }
            }
        }
    }

    /**
     * Removes the row for uid; a uid with no row deletes nothing.
     */
    public static void deleteUser(int uid) {
        UserDbHelper dbHelper = FBApplication.getUserDbHelper();
        if (null != dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();
                deleteUser(db, uid);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    private static void deleteUser(SQLiteDatabase db, int uid) {
        db.delete(TABLE_NAME, COLUMN_UID + "=?",
                new String[] { String.valueOf(uid) });
    }

    /**
     * Uses a partial update when the uid already has a row and a full insert otherwise, so a first
     * save still fills every column.
     */
    static void upsertUser(SQLiteDatabase db, UserInfo user) {
        if (user != null && db != null) {
            if (existsUser(db, user.getId())) {
                updateUser(db, user);
            } else {
                replaceUser(db, user);
            }
        }
    }

    /**
     * Only non-empty text fields are added, so empty ones leave the stored text as it was. Gender
     * is always written as getSex(), for example gender 3 is stored as 1.
     */
    private static void updateUser(SQLiteDatabase db, UserInfo user) {
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(user.getNickname())) {
            values.put(COLUMN_NICKNAME, user.getNickname());
        }
        if (!TextUtils.isEmpty(user.getHeadimg())) {
            values.put(COLUMN_HEADIMG, user.getHeadimg());
        }
        values.put(COLUMN_GENDER, user.getSex());
        if (!TextUtils.isEmpty(user.getCity())) {
            values.put(COLUMN_CITY, user.getCity());
        }
        if (!TextUtils.isEmpty(user.getSignature())) {
            values.put(COLUMN_SIGNATURE, user.getSignature());
        }
        db.update(TABLE_NAME, values, "_uid=?",
                new String[] { String.valueOf(user.getId()) });
    }

    /**
     * db.replace inserts the row, first removing any row with the same _uid, so the row ends up
     * holding exactly these values.
     */
    private static void replaceUser(SQLiteDatabase db, UserInfo user) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_UID, user.getId());
        values.put(COLUMN_NICKNAME, user.getNickname());
        values.put(COLUMN_HEADIMG, user.getHeadimg());
        values.put(COLUMN_GENDER, user.getSex());
        values.put(COLUMN_CITY, user.getCity());
        values.put(COLUMN_SIGNATURE, user.getSignature());
        db.replace(TABLE_NAME, null, values);
    }

    /**
     * True when a row for uid exists; the check only asks whether the cursor has a first row.
     */
    private static boolean existsUser(SQLiteDatabase db, int uid) {
        boolean result = false;
        String sql = "select * from " + TABLE_NAME + " where " + COLUMN_UID
                + "=? limit 1";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(uid) });
        if (null != cursor) {
            result = cursor.moveToNext();
            cursor.close();
        }
        return result;
    }
    
}
