package com.ralsanix.a347.db.dao;

/**
 * One reading of a project, stored as one row of TEST_DATA through TestDataDao. The constructor
 * parameters follow the column order the DAO reads.
 */
public class TestData {

    /**
     * 测量数据id，为空由数据库自增表示新增
     */
    private Long dataId;
    /**
     * The whole reply frame as lowercase hex text, kept as the meter sent it.
     */
    private String data;
    /**
     * 测量时间，毫秒
     */
    private long time;
    /**
     * 测量值
     */
    private double dateValue;
    /**
     * 所属项目id
     */
    private Long projectId;

    public TestData(Long dataId, String data, long time, double dateValue, Long projectId) {
        this.dataId = dataId;
        this.data = data;
        this.time = time;
        this.dateValue = dateValue;
        this.projectId = projectId;
    }

    public Long getDataId() {
        return dataId;
    }

    public void setDataId(Long dataId) {
        this.dataId = dataId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getDateValue() {
        return dateValue;
    }

    public void setDateValue(double dateValue) {
        this.dateValue = dateValue;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }
}
