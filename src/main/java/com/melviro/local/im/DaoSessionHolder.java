/*
 * Caches one open database and one greenDAO session, both tied to a user id; asking for another
 * uid closes the old database and opens that user's own file. getInstance updates currentUid only
 * after getDB has run, so getDB still sees the uid change and reopens.
 */
package com.melviro.local.im;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melviro.local.db.DaoMaster;
import com.melviro.local.db.DaoSession;

public class DaoSessionHolder {

    private static DaoSession session;
    private static SQLiteDatabase database;
    private static long currentUid;

    public static SQLiteDatabase getDB(long uid, Context context) {
        if (database == null || uid != currentUid) {
            // The earlier user's database is closed before another is opened.
            if (database != null) {
                database.close();
            }
            // The file name is the uid followed by "_LOCAL", so uid 42 uses "42_LOCAL".
            database = new DaoMaster.DevOpenHelper(context, uid + "_" + "LOCAL", null).getWritableDatabase();
        }
        return database;
    }

    public static DaoSession getInstance(long uid, Context context) {
        if (session == null || uid != currentUid) {
            session = new DaoMaster(getDB(uid,context)).newSession();
            currentUid = uid;
        }
        return session;
    }

}
