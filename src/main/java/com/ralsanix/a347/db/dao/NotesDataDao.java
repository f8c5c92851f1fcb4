/*
 * Maps NotesData objects to rows of NOTES_DATA for greenDAO. DaoMaster calls createTable when the
 * database is created and dropTable before it creates the tables again on a schema upgrade. On
 * writes, bindValues puts the entity's fields into the insert or update statement. On reads,
 * readEntity builds a new object from a cursor row or refills one that is already held. After an
 * insert, updateKeyAfterInsert copies the generated row id back into the entity.
 */
package com.ralsanix.a347.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps NotesData to NOTES_DATA with the Long id as key. A project points at its row through
 * NOTES_ID. Ordinal n is read at offset + n and bound at n + 1.
 */
public class NotesDataDao extends AbstractDao<NotesData, Long> {

    public static final String TABLENAME = "NOTES_DATA";

    /**
     * Properties of entity NotesData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 3 set the cursor offsets and bind positions used below, so a new
         * column must take the next ordinal in both places.
         */
        public final static Property NotesId = new Property(0, Long.class, "notesId", true, "_id");
        public final static Property NotesText = new Property(1, String.class, "notesText", false, "NOTES_TEXT");
        public final static Property PicPath = new Property(2, String.class, "picPath", false, "PIC_PATH");
        public final static Property RecordPath = new Property(3, String.class, "recordPath", false, "RECORD_PATH");
    }


    public NotesDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // OpenHelper.onCreate passes true, so an existing table is kept instead of raising an
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The three text columns allow NULL; a new row is written with empty text.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTES_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: notesId
                "\"NOTES_TEXT\" TEXT," + // 1: notesText 文字备注
                "\"PIC_PATH\" TEXT," + // 2: picPath 图片路径
                "\"RECORD_PATH\" TEXT);"); // 3: recordPath 录音路径
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // DevOpenHelper.onUpgrade passes true, so a table that is missing does not stop the
        // upgrade.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTES_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotesData entity) {
        // Bindings left from the previous entity would otherwise fill the columns whose fields are
        // null here.
        stmt.clearBindings();
 
        Long notesId = entity.getNotesId();
        // A null id leaves _id unbound, so SQLite assigns the next AUTOINCREMENT value.
        if (notesId != null) {
            stmt.bindLong(1, notesId);
        }
 
        // Null text stays unbound and is stored as NULL.
        String notesText = entity.getNotesText();
        if (notesText != null) {
            stmt.bindString(2, notesText);
        }
 
        String picPath = entity.getPicPath();
        if (picPath != null) {
            stmt.bindString(3, picPath);
        }
 
        String recordPath = entity.getRecordPath();
        if (recordPath != null) {
            stmt.bindString(4, recordPath);
        }
    }

    /**
     * This is the same binding for the platform statement type, and it must keep the same
     * positions as the form above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NotesData entity) {
        stmt.clearBindings();
 
        Long notesId = entity.getNotesId();
        if (notesId != null) {
            stmt.bindLong(1, notesId);
        }
 
        String notesText = entity.getNotesText();
        if (notesText != null) {
            stmt.bindString(2, notesText);
        }
 
        String picPath = entity.getPicPath();
        if (picPath != null) {
            stmt.bindString(3, picPath);
        }
 
        String recordPath = entity.getRecordPath();
        if (recordPath != null) {
            stmt.bindString(4, recordPath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NotesData readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset: with offset 5, notesId comes from column 5 and
        // recordPath from column 8.
        NotesData entity = new NotesData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // notesId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // notesText
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picPath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // recordPath
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NotesData entity, int offset) {
        // Every field is set on the given object, so a caller that holds it keeps the same
        // instance.
        entity.setNotesId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNotesText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRecordPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NotesData entity, long rowId) {
        // A note inserted with a null id gets its new row id here, for example 1 for the first
        // row.
        entity.setNotesId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NotesData entity) {
        if(entity != null) {
            return entity.getNotesId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NotesData entity) {
        // A note that has not been inserted yet has no key.
        return entity.getNotesId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
