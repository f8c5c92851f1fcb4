/*
 * Maps ProjectSet objects to the PROJECT_SET SQLite table for greenDAO. Each entry in Properties
 * has an ordinal that is both the cursor offset read by readEntity and, plus one, the bind index
 * written by bindValues; createTable declares the columns in that same order. On insert, a null id
 * leaves _id unbound so SQLite assigns it, and updateKeyAfterInsert copies the new row id back
 * into the entity. After that, getKey and hasKey let greenDAO tell stored entities from new ones.
 */
package com.ralsanix.a347.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ProjectSetDao extends AbstractDao<ProjectSet, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PROJECT_SET";

    /**
     * Properties of entity ProjectSet.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, marked by the true flag. It maps to the _id column, and
         * its Long type allows null for entities not yet inserted.
         */
        public final static Property ProjectSetId = new Property(0, Long.class, "projectSetId", true, "_id");
        /**
         * Boolean properties map to INTEGER NOT NULL columns that hold 0 or 1.
         */
        public final static Property AutoSave = new Property(1, boolean.class, "autoSave", false, "AUTO_SAVE");
        public final static Property DimissMaxError = new Property(2, boolean.class, "dimissMaxError", false, "DIMISS_MAX_ERROR");
        public final static Property ErrorPer = new Property(3, double.class, "errorPer", false, "ERROR_PER");
        public final static Property VoiceSay = new Property(4, boolean.class, "voiceSay", false, "VOICE_SAY");
        public final static Property Voice = new Property(5, boolean.class, "voice", false, "VOICE");
        public final static Property Shock = new Property(6, boolean.class, "shock", false, "SHOCK");
        /**
         * String properties map to nullable TEXT columns, so a null Java value is stored as SQL
         * NULL.
         */
        public final static Property HighLimit = new Property(7, String.class, "highLimit", false, "HIGH_LIMIT");
        public final static Property LowLimit = new Property(8, String.class, "lowLimit", false, "LOW_LIMIT");
        public final static Property Material = new Property(9, String.class, "material", false, "MATERIAL");
        public final static Property Probe = new Property(10, String.class, "probe", false, "PROBE");
        public final static Property Direction = new Property(11, String.class, "direction", false, "DIRECTION");
        public final static Property Unit = new Property(12, String.class, "unit", false, "UNIT");
        public final static Property Count = new Property(13, String.class, "count", false, "COUNT");
        public final static Property Type = new Property(14, String.class, "type", false, "TYPE");
        public final static Property UserName = new Property(15, String.class, "userName", false, "USER_NAME");
        public final static Property CompanyName = new Property(16, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property Logo = new Property(17, String.class, "logo", false, "LOGO");
        public final static Property DetailsShow = new Property(18, boolean.class, "detailsShow", false, "DETAILS_SHOW");
        public final static Property ChartShow = new Property(19, boolean.class, "chartShow", false, "CHART_SHOW");
        public final static Property RemarksTextShow = new Property(20, boolean.class, "remarksTextShow", false, "REMARKS_TEXT_SHOW");
        public final static Property RemarksImageShow = new Property(21, boolean.class, "remarksImageShow", false, "REMARKS_IMAGE_SHOW");
    }


    /**
     * Passes the table configuration to AbstractDao. This form has no session, so the DAO is used
     * on its own.
     */
    public ProjectSetDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session form ties this DAO to a DaoSession so the DAO can take part in that session's
     * shared handling.
     */
    public ProjectSetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this again on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must stay equal to the Properties ordinals and to the bind indexes
        // below. AUTOINCREMENT makes SQLite hand out ids that are never reused, even after a row
        // is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT_SET\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: projectSetId
                "\"AUTO_SAVE\" INTEGER NOT NULL ," + // 1: autoSave
                "\"DIMISS_MAX_ERROR\" INTEGER NOT NULL ," + // 2: dimissMaxError 是否舍弃最大误差
                "\"ERROR_PER\" REAL NOT NULL ," + // 3: errorPer 误差占比
                "\"VOICE_SAY\" INTEGER NOT NULL ," + // 4: voiceSay 语音播报
                "\"VOICE\" INTEGER NOT NULL ," + // 5: voice
                "\"SHOCK\" INTEGER NOT NULL ," + // 6: shock
                "\"HIGH_LIMIT\" TEXT," + // 7: highLimit
                "\"LOW_LIMIT\" TEXT," + // 8: lowLimit
                "\"MATERIAL\" TEXT," + // 9: material
                "\"PROBE\" TEXT," + // 10: probe
                "\"DIRECTION\" TEXT," + // 11: direction
                "\"UNIT\" TEXT," + // 12: unit
                "\"COUNT\" TEXT," + // 13: count
                "\"TYPE\" TEXT," + // 14: type
                "\"USER_NAME\" TEXT," + // 15: userName
                "\"COMPANY_NAME\" TEXT," + // 16: companyName
                "\"LOGO\" TEXT," + // 17: logo
                "\"DETAILS_SHOW\" INTEGER NOT NULL ," + // 18: detailsShow
                "\"CHART_SHOW\" INTEGER NOT NULL ," + // 19: chartShow
                "\"REMARKS_TEXT_SHOW\" INTEGER NOT NULL ," +  // 20: remarksTextShow
                "\"REMARKS_IMAGE_SHOW\" INTEGER NOT NULL );"); // 21: remarksImageShow
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT_SET\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProjectSet entity) {
        // The statement may be reused across entities. Without this clear, a field skipped below
        // because it is null would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // A new ProjectSet has a null id, so parameter 1 stays NULL and SQLite generates the key
        // on insert. A set id instead targets that row.
        Long projectSetId = entity.getProjectSetId();
        if (projectSetId != null) {
            stmt.bindLong(1, projectSetId);
        }
        // Booleans become 1 or 0; for example, the default autoSave of true binds 1 to AUTO_SAVE.
        stmt.bindLong(2, entity.getAutoSave() ? 1L: 0L);
        stmt.bindLong(3, entity.getDimissMaxError() ? 1L: 0L);
        // Bound as REAL, so the default 0.95 is stored and read back as a double.
        stmt.bindDouble(4, entity.getErrorPer());
        stmt.bindLong(5, entity.getVoiceSay() ? 1L: 0L);
        stmt.bindLong(6, entity.getVoice() ? 1L: 0L);
        stmt.bindLong(7, entity.getShock() ? 1L: 0L);
 
        // A null string is left unbound and ends up NULL. An empty string, the field default, is
        // bound and stored as "".
        String highLimit = entity.getHighLimit();
        if (highLimit != null) {
            stmt.bindString(8, highLimit);
        }
 
        String lowLimit = entity.getLowLimit();
        if (lowLimit != null) {
            stmt.bindString(9, lowLimit);
        }
 
        String material = entity.getMaterial();
        if (material != null) {
            stmt.bindString(10, material);
        }
 
        String probe = entity.getProbe();
        if (probe != null) {
            stmt.bindString(11, probe);
        }
 
        String direction = entity.getDirection();
        if (direction != null) {
            stmt.bindString(12, direction);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(13, unit);
        }
 
        String count = entity.getCount();
        if (count != null) {
            stmt.bindString(14, count);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(15, type);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(16, userName);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(17, companyName);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(18, logo);
        }
        // Bind index is the ordinal plus one: detailsShow is ordinal 18, so it binds at index 19.
        // remarksImageShow, ordinal 21, is the last at 22.
        stmt.bindLong(19, entity.getDetailsShow() ? 1L: 0L);
        stmt.bindLong(20, entity.getChartShow() ? 1L: 0L);
        stmt.bindLong(21, entity.getRemarksTextShow() ? 1L: 0L);
        stmt.bindLong(22, entity.getRemarksImageShow() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProjectSet entity) {
        // Same mapping as the DatabaseStatement version above, for the platform SQLiteStatement.
        // Any column change must be made in both methods identically.
        stmt.clearBindings();
 
        Long projectSetId = entity.getProjectSetId();
        if (projectSetId != null) {
            stmt.bindLong(1, projectSetId);
        }
        stmt.bindLong(2, entity.getAutoSave() ? 1L: 0L);
        stmt.bindLong(3, entity.getDimissMaxError() ? 1L: 0L);
        stmt.bindDouble(4, entity.getErrorPer());
        stmt.bindLong(5, entity.getVoiceSay() ? 1L: 0L);
        stmt.bindLong(6, entity.getVoice() ? 1L: 0L);
        stmt.bindLong(7, entity.getShock() ? 1L: 0L);
 
        String highLimit = entity.getHighLimit();
        if (highLimit != null) {
            stmt.bindString(8, highLimit);
        }
 
        String lowLimit = entity.getLowLimit();
        if (lowLimit != null) {
            stmt.bindString(9, lowLimit);
        }
 
        String material = entity.getMaterial();
        if (material != null) {
            stmt.bindString(10, material);
        }
 
        String probe = entity.getProbe();
        if (probe != null) {
            stmt.bindString(11, probe);
        }
 
        String direction = entity.getDirection();
        if (direction != null) {
            stmt.bindString(12, direction);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(13, unit);
        }
 
        String count = entity.getCount();
        if (count != null) {
            stmt.bindString(14, count);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(15, type);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(16, userName);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(17, companyName);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(18, logo);
        }
        stmt.bindLong(19, entity.getDetailsShow() ? 1L: 0L);
        stmt.bindLong(20, entity.getChartShow() ? 1L: 0L);
        stmt.bindLong(21, entity.getRemarksTextShow() ? 1L: 0L);
        stmt.bindLong(22, entity.getRemarksImageShow() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor row, and column 0 within them
        // is the id. A NULL id reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ProjectSet readEntity(Cursor cursor, int offset) {
        // Reads columns in the exact order of ProjectSet's full constructor. getShort(...) != 0
        // rebuilds each boolean from its 0/1 integer, and a NULL TEXT column becomes null rather
        // than the "" field default.
        ProjectSet entity = new ProjectSet( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // projectSetId
            cursor.getShort(offset + 1) != 0, // autoSave
            cursor.getShort(offset + 2) != 0, // dimissMaxError
            cursor.getDouble(offset + 3), // errorPer
            cursor.getShort(offset + 4) != 0, // voiceSay
            cursor.getShort(offset + 5) != 0, // voice
            cursor.getShort(offset + 6) != 0, // shock
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // highLimit
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lowLimit
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // material
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // probe
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // direction
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // unit
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // count
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // type
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // userName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // companyName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // logo
            cursor.getShort(offset + 18) != 0, // detailsShow
            cursor.getShort(offset + 19) != 0, // chartShow
            cursor.getShort(offset + 20) != 0, // remarksTextShow
            cursor.getShort(offset + 21) != 0 // remarksImageShow
        );
        // Each call returns a new object.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProjectSet entity, int offset) {
        // Refreshes an existing entity in place from the same offsets, overwriting every field. A
        // NULL TEXT column therefore sets the string to null.
        entity.setProjectSetId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAutoSave(cursor.getShort(offset + 1) != 0);
        entity.setDimissMaxError(cursor.getShort(offset + 2) != 0);
        entity.setErrorPer(cursor.getDouble(offset + 3));
        entity.setVoiceSay(cursor.getShort(offset + 4) != 0);
        entity.setVoice(cursor.getShort(offset + 5) != 0);
        entity.setShock(cursor.getShort(offset + 6) != 0);
        entity.setHighLimit(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLowLimit(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMaterial(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProbe(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDirection(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUnit(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCount(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUserName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCompanyName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLogo(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDetailsShow(cursor.getShort(offset + 18) != 0);
        entity.setChartShow(cursor.getShort(offset + 19) != 0);
        entity.setRemarksTextShow(cursor.getShort(offset + 20) != 0);
        entity.setRemarksImageShow(cursor.getShort(offset + 21) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ProjectSet entity, long rowId) {
        // Stores SQLite's new row id in the entity so later updates and deletes can find the row;
        // for example, the first insert into an empty table usually yields rowId 1.
        entity.setProjectSetId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ProjectSet entity) {
        // Returns null both for a null entity and for one that was never inserted.
        if(entity != null) {
            return entity.getProjectSetId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProjectSet entity) {

        // True once the entity carries an id, either set by hand or written back by
        // updateKeyAfterInsert.
        return entity.getProjectSetId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update existing rows of this entity in place.
        return true;
    }
    
}
