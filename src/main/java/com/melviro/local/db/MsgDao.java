/*
 * Maps Msg objects to rows of the MSG table: createTable and dropTable manage the schema,
 * bindValues writes an entity's fields into a prepared insert or update statement, and readKey and
 * the readEntity overloads turn a cursor row back into objects. Properties positions 0 to 14, the
 * CREATE TABLE column list, the bind indexes and the cursor offsets must stay in the same order,
 * because each is matched by position. After an insert, updateKeyAfterInsert gives the entity its
 * new row id.
 */
package com.melviro.local.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/** 
 * DAO for table "MSG".
*/
public class MsgDao extends AbstractDao<Msg, Long> {

    public static final String TABLENAME = "MSG";

    /**
     * Properties of entity Msg, one per column.
     */
    public static class Properties {
        /**
         * Each Property gives its position, Java type, field name, whether it is the primary key
         * and its column name; only Id is the key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ci = new Property(1, long.class, "ci", false, "CI");
        public final static Property Si = new Property(2, long.class, "si", false, "SI");
        public final static Property Ti = new Property(3, long.class, "ti", false, "TI");
        public final static Property Tp = new Property(4, int.class, "tp", false, "TP");
        public final static Property Av = new Property(5, String.class, "av", false, "AV");
        public final static Property Na = new Property(6, String.class, "na", false, "NA");
        public final static Property Tx = new Property(7, String.class, "tx", false, "TX");
        public final static Property Ig = new Property(8, String.class, "ig", false, "IG");
        public final static Property Th = new Property(9, String.class, "th", false, "TH");
        public final static Property Lat = new Property(10, Double.class, "lat", false, "LAT");
        public final static Property Lon = new Property(11, Double.class, "lon", false, "LON");
        public final static Property Ut = new Property(12, Integer.class, "ut", false, "UT");
        public final static Property Status = new Property(13, Integer.class, "status", false, "STATUS");
        public final static Property ShowTime = new Property(14, Boolean.class, "showTime", false, "SHOW_TIME");
    }


    public MsgDao(DaoConfig config) {
        super(config);
    }
    
    public MsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'MSG', so running
        // it against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id means that when _id is bound as NULL, SQLite picks a key larger
        // than any ever used in this table.
        db.execSQL("CREATE TABLE " + constraint + "'MSG' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'CI' INTEGER NOT NULL ," + // 1: ci
                "'SI' INTEGER NOT NULL ," + // 2: si
                "'TI' INTEGER NOT NULL ," + // 3: ti
                "'TP' INTEGER NOT NULL ," + // 4: tp
                "'AV' TEXT NOT NULL ," + // 5: av
                "'NA' TEXT NOT NULL ," + // 6: na
                "'TX' TEXT," + // 7: tx
                "'IG' TEXT," + // 8: ig
                "'TH' TEXT," + // 9: th
                "'LAT' REAL," + // 10: lat
                "'LON' REAL," + // 11: lon
                "'UT' INTEGER," + // 12: ut
                "'STATUS' INTEGER," + // 13: status
                "'SHOW_TIME' INTEGER);"); // 14: showTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MSG'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Msg entity) {
        // Clearing first matters because a prepared statement can be reused: any parameter skipped
        // below stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Each bind index is the Property position plus one, since SQLite parameters start at 1; a
        // null id leaves parameter 1 NULL so the database assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCi());
        stmt.bindLong(3, entity.getSi());
        stmt.bindLong(4, entity.getTi());
        stmt.bindLong(5, entity.getTp());
        // bindString rejects null, so av and na must be set; their columns are NOT NULL as well.
        stmt.bindString(6, entity.getAv());
        stmt.bindString(7, entity.getNa());
 
        String tx = entity.getTx();
        if (tx != null) {
            stmt.bindString(8, tx);
        }
 
        String ig = entity.getIg();
        if (ig != null) {
            stmt.bindString(9, ig);
        }
 
        String th = entity.getTh();
        if (th != null) {
            stmt.bindString(10, th);
        }
 
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(11, lat);
        }
 
        Double lon = entity.getLon();
        if (lon != null) {
            stmt.bindDouble(12, lon);
        }
 
        Integer ut = entity.getUt();
        if (ut != null) {
            stmt.bindLong(13, ut);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(14, status);
        }
 
        // Booleans are stored as integers: true binds 1 and false binds 0.
        Boolean showTime = entity.getShowTime();
        if (showTime != null) {
            stmt.bindLong(15, showTime ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column holding _id; a NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Msg readEntity(Cursor cursor, int offset) {
        // Builds a new Msg from the columns starting at offset, in Property order; with offset 0,
        // for example, lat is read from column 10. Nullable columns are checked with isNull first,
        // because getDouble or getInt could otherwise turn NULL into 0.
        Msg entity = new Msg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // ci
            cursor.getLong(offset + 2), // si
            cursor.getLong(offset + 3), // ti
            cursor.getInt(offset + 4), // tp
            cursor.getString(offset + 5), // av
            cursor.getString(offset + 6), // na
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tx
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ig
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // th
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // lat
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // lon
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // ut
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // status
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0 // showTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Msg entity, int offset) {
        // Fills an existing Msg in place using the same column mapping, overwriting every field
        // and setting nullable ones back to null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCi(cursor.getLong(offset + 1));
        entity.setSi(cursor.getLong(offset + 2));
        entity.setTi(cursor.getLong(offset + 3));
        entity.setTp(cursor.getInt(offset + 4));
        entity.setAv(cursor.getString(offset + 5));
        entity.setNa(cursor.getString(offset + 6));
        entity.setTx(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTh(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLat(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setLon(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setUt(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setShowTime(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(Msg entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later updates and deletes by key
        // find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Msg entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells the base DAO that Msg objects may be changed after creation, which the
        // setter-based readEntity and updateKeyAfterInsert depend on.
        return true;
    }
    
}
