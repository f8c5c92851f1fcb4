/*
 * Maps TestData objects to the TEST_DATA table for greenDAO and finds all test data that belongs
 * to one project. Each row holds a text value, a time, a double and a project id, and the project
 * id is what links the row to its project. _queryProject_TestDataList builds its filter query
 * once, then gives each thread its own copy to bind a project id and run.
 */
package com.ralsanix.a347.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class TestDataDao extends AbstractDao<TestData, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "TEST_DATA";

    /**
     * Properties of entity TestData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property DataId = new Property(0, Long.class, "DataId", true, "_id");
        public final static Property Data = new Property(1, String.class, "data", false, "DATA");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property DateValue = new Property(3, double.class, "dateValue", false, "DATE_VALUE");
        /**
         * Ordinal 4, PROJECT_ID, is the column that _queryProject_TestDataList filters on.
         */
        public final static Property ProjectId = new Property(4, Long.class, "projectId", false, "PROJECT_ID");
    }

    /**
     * Built lazily on the first lookup and then kept for the DAO's lifetime. Access is guarded by
     * synchronizing on this DAO.
     */
    private Query<TestData> project_TestDataListQuery;

    public TestDataDao(DaoConfig config) {
        super(config);
    }
    
    public TestDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except _id is NOT NULL, so each stored row must carry data, a time, a value
        // and a project id.
        db.execSQL("CREATE TABLE " + constraint + "\"TEST_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: DataId
                "\"DATA\" TEXT NOT NULL ," + // 1: data
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"DATE_VALUE\" REAL NOT NULL ," + // 3: dateValue
                "\"PROJECT_ID\" INTEGER NOT NULL );");// 4: projectId  所属项目id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEST_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TestData entity) {
        // Clears the previous entity's values, so an unbound id is NULL and SQLite assigns a new
        // key on insert.
        stmt.clearBindings();
 
        Long dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindLong(1, dataId);
        }
        // Bound without a null check, unlike the id, because DATA is NOT NULL. The entity must
        // therefore carry a non-null data string when inserted or updated.
        stmt.bindString(2, entity.getData());
        // The time is stored as a plain INTEGER exactly as the entity holds it.
        stmt.bindLong(3, entity.getTime());
        stmt.bindDouble(4, entity.getDateValue());
        stmt.bindLong(5, entity.getProjectId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TestData entity) {
        // Same mapping as the DatabaseStatement version above. Keep the two in step when columns
        // change.
        stmt.clearBindings();
 
        Long dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindLong(1, dataId);
        }
        stmt.bindString(2, entity.getData());
        stmt.bindLong(3, entity.getTime());
        stmt.bindDouble(4, entity.getDateValue());
        stmt.bindLong(5, entity.getProjectId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 at the given offset is the id. A NULL there reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TestData readEntity(Cursor cursor, int offset) {
        // Only the id gets a NULL check. The other columns are NOT NULL, so they are read directly
        // in constructor order.
        TestData entity = new TestData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dataId
            cursor.getString(offset + 1), // data
            cursor.getLong(offset + 2), // time
            cursor.getDouble(offset + 3), // dateValue
            cursor.getLong(offset + 4) // projectId 所属项目id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TestData entity, int offset) {
        // Overwrites all five fields of an existing entity from the same offsets used by the
        // constructor form.
        entity.setDataId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData(cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setDateValue(cursor.getDouble(offset + 3));
        entity.setProjectId(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TestData entity, long rowId) {
        // Writes SQLite's generated row id into the entity and returns it as the key.
        entity.setDataId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TestData entity) {
        // Returns null for a null entity as well as for one never inserted.
        if(entity != null) {
            return entity.getDataId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TestData entity) {

        // True once the entity has an id, which insert provides through updateKeyAfterInsert.
        return entity.getDataId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "testDataList" to-many relationship of Project. */
    public List<TestData> _queryProject_TestDataList(Long projectId) {
        // The synchronized check ensures only one thread builds the shared query. Later callers
        // reuse that instance.
        synchronized (this) {
            if (project_TestDataListQuery == null) {
                QueryBuilder<TestData> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause. The real project id is
                // bound on each call below.
                queryBuilder.where(Properties.ProjectId.eq(null));
                project_TestDataListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // here cannot clash with another thread's lookup.
        Query<TestData> query = project_TestDataListQuery.forCurrentThread();
        // Binds the requested id to parameter 0; for example, projectId 5 selects the rows whose
        // PROJECT_ID is 5.
        query.setParameter(0, projectId);
        // Runs the query and returns every matching row as a list. An unknown project id yields an
        // empty list.
        return query.list();
    }

}
