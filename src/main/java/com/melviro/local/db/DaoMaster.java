/*
 * Sets up the database for the MSG and RECORD tables. OpenHelper creates both tables on a new
 * database, and DevOpenHelper rebuilds them on an upgrade. The master registers both DAO classes,
 * so every session it opens shares their configuration over one SQLiteDatabase.
 */
package com.melviro.local.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the MSG and RECORD tables: registers both DAOs and opens sessions on one database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the helper and the master; raising it makes SQLiteOpenHelper call onUpgrade
     * on databases that already exist.
     */
    public static final int SCHEMA_VERSION = 1;

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // false adds no IF NOT EXISTS guard, since onCreate runs only for a database that has
            // no tables yet.
            MsgDao.createTable(db, false);
            RecordDao.createTable(db, false);
        }
    }

    /** Drops and recreates the tables on an upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Dropping loses every stored message and record; true tolerates a table that is
            // already absent.
            MsgDao.dropTable(db, true);
            RecordDao.dropTable(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MsgDao.class);
        registerDaoClass(RecordDao.class);
    }

    public DaoSession newSession() {
        // Session scope: within one session, a row that is loaded twice gives back the same entity
        // object.
        return newSession(IdentityScopeType.Session);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
