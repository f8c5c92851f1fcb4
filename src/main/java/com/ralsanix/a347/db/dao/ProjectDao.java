package com.ralsanix.a347.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Project to PROJECT with the Long id as key. NOTES_ID and PROJECT_SET_ID hold the ids of
 * the project's NOTES_DATA and PROJECT_SET rows. Ordinal n is read at offset + n and bound at
 * n + 1.
 */
public class ProjectDao extends AbstractDao<Project, Long> {

    public static final String TABLENAME = "PROJECT";

    /**
     * Properties of entity Project.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ProjectId = new Property(0, Long.class, "projectId", true, "_id");
        public final static Property ProjectName = new Property(1, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "CREATE_TIME");
        public final static Property NotesId = new Property(3, Long.class, "notesId", false, "NOTES_ID");
        public final static Property ProjectSetId = new Property(4, Long.class, "projectSetId", false, "PROJECT_SET_ID");
    }

    private DaoSession daoSession;


    public ProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOTES_ID and PROJECT_SET_ID allow NULL: a project row is inserted before the rows it
        // points at, and the ids are filled in by later updates.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: projectId
                "\"PROJECT_NAME\" TEXT," + // 1: projectName 项目名称
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 2: createTime 创建时间
                "\"NOTES_ID\" INTEGER," + // 3: notesId 备注id
                "\"PROJECT_SET_ID\" INTEGER);"); // 4: projectSetId 项目设置id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Project entity) {
        stmt.clearBindings();
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(1, projectId);
        }
 
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(2, projectName);
        }
        stmt.bindLong(3, entity.getCreateTime());
 
        Long notesId = entity.getNotesId();
        if (notesId != null) {
            stmt.bindLong(4, notesId);
        }
 
        Long projectSetId = entity.getProjectSetId();
        if (projectSetId != null) {
            stmt.bindLong(5, projectSetId);
        }
    }

    /**
     * This overload does the same binding as the DatabaseStatement overload. Keep the two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Project entity) {
        stmt.clearBindings();
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(1, projectId);
        }
 
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(2, projectName);
        }
        stmt.bindLong(3, entity.getCreateTime());
 
        Long notesId = entity.getNotesId();
        if (notesId != null) {
            stmt.bindLong(4, notesId);
        }
 
        Long projectSetId = entity.getProjectSetId();
        if (projectSetId != null) {
            stmt.bindLong(5, projectSetId);
        }
    }

    /**
     * Every project the DAO inserts, loads or updates gets the session, so its to-one getters can
     * load the linked rows.
     */
    @Override
    protected final void attachEntity(Project entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Project readEntity(Cursor cursor, int offset) {
        Project entity = new Project( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // projectId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectName
            cursor.getLong(offset + 2), // createTime
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // notesId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // projectSetId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Project entity, int offset) {
        entity.setProjectId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setNotesId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setProjectSetId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Project entity, long rowId) {
        entity.setProjectId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Project entity) {
        if(entity != null) {
            return entity.getProjectId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Project entity) {
        return entity.getProjectId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
