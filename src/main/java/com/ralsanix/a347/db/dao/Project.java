package com.ralsanix.a347.db.dao;

import org.greenrobot.greendao.DaoException;

/**
 * One measuring project, stored as one row of PROJECT through ProjectDao. It points at its
 * settings row by projectSetId and at its remarks row by notesId; the two to-one getters load
 * them through the DaoSession that ProjectDao attaches.
 */
public class Project {

    /**
     * 项目id，为空由数据库自增表示新增
     */
    private Long projectId;
    /**
     * 项目名称
     */
    private String projectName;
    /**
     * 创建时间，毫秒
     */
    private long createTime;
    /**
     * 备注id
     */
    private Long notesId;
    /**
     * 项目设置id
     */
    private Long projectSetId;

    /**
     * 列表中是否选中，不存数据库
     */
    private boolean ifChoose = false;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * The loaded entity is kept with the key it was loaded for, so every call returns the same
     * object until the id changes.
     */
    private ProjectSet projectSet;
    private transient Long projectSet__resolvedKey;

    private NotesData notesData;
    private transient Long notesData__resolvedKey;

    /**
     * Parameter order is the column order used by ProjectDao.readEntity.
     */
    public Project(Long projectId, String projectName, long createTime, Long notesId, Long projectSetId) {
        this.projectId = projectId;
        this.projectName = projectName;
        this.createTime = createTime;
        this.notesId = notesId;
        this.projectSetId = projectSetId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Long getNotesId() {
        return notesId;
    }

    public void setNotesId(Long notesId) {
        this.notesId = notesId;
    }

    public Long getProjectSetId() {
        return projectSetId;
    }

    public void setProjectSetId(Long projectSetId) {
        this.projectSetId = projectSetId;
    }

    public boolean isIfChoose() {
        return ifChoose;
    }

    public void setIfChoose(boolean ifChoose) {
        this.ifChoose = ifChoose;
    }

    /** To-one relationship, resolved on first access. */
    public ProjectSet getProjectSet() {
        Long __key = this.projectSetId;
        if (projectSet__resolvedKey == null || !projectSet__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProjectSetDao targetDao = daoSession.getProjectSetDao();
            ProjectSet projectSetNew = targetDao.load(__key);
            synchronized (this) {
                projectSet = projectSetNew;
                projectSet__resolvedKey = __key;
            }
        }
        return projectSet;
    }

    /** To-one relationship, resolved on first access. */
    public NotesData getNotesData() {
        Long __key = this.notesId;
        if (notesData__resolvedKey == null || !notesData__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NotesDataDao targetDao = daoSession.getNotesDataDao();
            NotesData notesDataNew = targetDao.load(__key);
            synchronized (this) {
                notesData = notesDataNew;
                notesData__resolvedKey = __key;
            }
        }
        return notesData;
    }
}
