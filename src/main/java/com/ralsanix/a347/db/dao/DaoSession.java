/*
 * The constructor turns the master's per-DAO config map into the four DAOs this session hands out:
 * for each entity it copies the config, sets the requested identity scope type on the copy, builds
 * the DAO with this session and registers it under its entity class. The getters return those same
 * final instances for the session's whole life. A map lacking any of the four DAO classes makes
 * get return null, and the clone call then throws NullPointerException.
 */
package com.ralsanix.a347.db.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity, each with its own copy of the DAO config and its own identity scope.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig projectDaoConfig;
    private final DaoConfig notesDataDaoConfig;
    private final DaoConfig projectSetDaoConfig;
    private final DaoConfig testDataDaoConfig;

    private final ProjectDao projectDao;
    private final NotesDataDao notesDataDao;
    private final ProjectSetDao projectSetDao;
    private final TestDataDao testDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The master's configs are cloned so each session keeps its own identity scope.
        projectDaoConfig = daoConfigMap.get(ProjectDao.class).clone();
        projectDaoConfig.initIdentityScope(type);

        notesDataDaoConfig = daoConfigMap.get(NotesDataDao.class).clone();
        notesDataDaoConfig.initIdentityScope(type);

        projectSetDaoConfig = daoConfigMap.get(ProjectSetDao.class).clone();
        projectSetDaoConfig.initIdentityScope(type);

        testDataDaoConfig = daoConfigMap.get(TestDataDao.class).clone();
        testDataDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config has a scope, since the DAO takes that config at
        // construction; ProjectDao also keeps this session to attach it to the projects it
        // returns.
        projectDao = new ProjectDao(projectDaoConfig, this);
        notesDataDao = new NotesDataDao(notesDataDaoConfig, this);
        projectSetDao = new ProjectSetDao(projectSetDaoConfig, this);
        testDataDao = new TestDataDao(testDataDaoConfig, this);

        // Registering by entity class lets the generic AbstractDaoSession calls, such as insert or
        // load given an entity, find the matching DAO.
        registerDao(Project.class, projectDao);
        registerDao(NotesData.class, notesDataDao);
        registerDao(ProjectSet.class, projectSetDao);
        registerDao(TestData.class, testDataDao);
    }

    public ProjectDao getProjectDao() {
        return projectDao;
    }

    public NotesDataDao getNotesDataDao() {
        return notesDataDao;
    }

    public ProjectSetDao getProjectSetDao() {
        return projectSetDao;
    }

    public TestDataDao getTestDataDao() {
        return testDataDao;
    }

}
