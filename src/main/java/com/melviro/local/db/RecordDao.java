/*
 * Maps Record objects to rows of the RECORD table in the same way MsgDao handles MSG: it creates
 * and drops the schema, binds entity fields into statements by position, reads cursor rows back,
 * and writes the new row id into the entity after an insert. Unlike MSG, every column except RID
 * is NOT NULL, so reading needs no null checks beyond the key.
 */
package com.melviro.local.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/** 
 * DAO for table "RECORD".
*/
public class RecordDao extends AbstractDao<Record, Long> {

    public static final String TABLENAME = "RECORD";

    /**
     * Properties of entity Record, one per column.
     */
    public static class Properties {
        /**
         * The key column is named RID rather than _id, and it is the only Property marked as
         * primary key.
         */
        public final static Property Rid = new Property(0, Long.class, "rid", true, "RID");
        public final static Property Mid = new Property(1, long.class, "mid", false, "MID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Text = new Property(4, String.class, "text", false, "TEXT");
        public final static Property Time = new Property(5, long.class, "time", false, "TIME");
        public final static Property NotRead = new Property(6, int.class, "notRead", false, "NOT_READ");
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        public final static Property Todo = new Property(8, boolean.class, "todo", false, "TODO");
    }


    public RecordDao(DaoConfig config) {
        super(config);
    }
    
    public RecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // RID is INTEGER PRIMARY KEY without AUTOINCREMENT, so when it is bound NULL, SQLite
        // normally picks one above the current largest key, and the key of a deleted last row can
        // be handed out again.
        db.execSQL("CREATE TABLE " + constraint + "'RECORD' (" + //
                "'RID' INTEGER PRIMARY KEY ," + // 0: rid
                "'MID' INTEGER NOT NULL ," + // 1: mid
                "'NAME' TEXT NOT NULL ," + // 2: name
                "'AVATAR' TEXT NOT NULL ," + // 3: avatar
                "'TEXT' TEXT NOT NULL ," + // 4: text
                "'TIME' INTEGER NOT NULL ," + // 5: time
                "'NOT_READ' INTEGER NOT NULL ," + // 6: notRead
                "'TYPE' INTEGER NOT NULL ," + // 7: type
                "'TODO' INTEGER NOT NULL );"); // 8: todo
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RECORD'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Record entity) {
        // Clearing the bindings first leaves parameter 1 NULL when rid is null, instead of keeping
        // a previous value.
        stmt.clearBindings();
 
        Long rid = entity.getRid();
        if (rid != null) {
            stmt.bindLong(1, rid);
        }
        stmt.bindLong(2, entity.getMid());
        // bindString rejects null, so name, avatar and text must be set before an insert or
        // update.
        stmt.bindString(3, entity.getName());
        stmt.bindString(4, entity.getAvatar());
        stmt.bindString(5, entity.getText());
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getNotRead());
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getTodo() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL RID at offset yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Record readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset plus 8 in Property order; with offset 0, for
        // example, notRead comes from column 6.
        Record entity = new Record( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rid
            cursor.getLong(offset + 1), // mid
            cursor.getString(offset + 2), // name
            cursor.getString(offset + 3), // avatar
            cursor.getString(offset + 4), // text
            cursor.getLong(offset + 5), // time
            cursor.getInt(offset + 6), // notRead
            cursor.getInt(offset + 7), // type
            cursor.getShort(offset + 8) != 0 // todo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Record entity, int offset) {
        // Overwrites every field of the given Record from the same columns.
        entity.setRid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.getLong(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setAvatar(cursor.getString(offset + 3));
        entity.setText(cursor.getString(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
        entity.setNotRead(cursor.getInt(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
        entity.setTodo(cursor.getShort(offset + 8) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(Record entity, long rowId) {
        // Stores the new row id in the entity so later updates and deletes by key reach this row.
        entity.setRid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Record entity) {
        if(entity != null) {
            return entity.getRid();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets the base DAO change Record objects in place through their setters.
        return true;
    }
    
}
