/*
 * Opens one SQLite database per user, named from the user id. On first creation it builds the
 * USER, MESSAGE and CONCERN tables, taking the last two schemas from the CREATE_SQL constants of
 * the DAO classes.
 */
package com.zenratro.fblive.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenratro.fblive.database.dao.ConcernDao;
import com.zenratro.fblive.database.dao.MessageDao;

public class UserDbHelper extends SQLiteOpenHelper {
    public static final String NAME_PREFIX = "user";
    public static final int DB_VERSION = 1;

    /**
     * Constructor 构造方法
     *
     * @param context 上下文
     * @param uid     用户id
     */
    public UserDbHelper(Context context, int uid) {
        super(context, buildDbName(uid), null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table USER(_uid integer primary key,_nickname TEXT,_headimg TEXT,_gender integer,_city TEXT,_signature TEXT)");
        db.execSQL(MessageDao.CREATE_SQL);
        db.execSQL(ConcernDao.CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * For example, uid 42 gives the database name user42, so each account gets its own file.
     */
    private static String buildDbName(int uid) {
        return NAME_PREFIX + uid + "";
    }
}
