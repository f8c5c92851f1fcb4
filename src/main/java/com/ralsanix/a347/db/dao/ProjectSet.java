/*
 * Holds one row of project settings as a mutable bean: an optional database id, on/off switches,
 * an error ratio with a default of 0.95, and a set of text fields. ProjectSetDao builds instances
 * through the 22-argument constructor when it reads rows, and reads them back through the getters
 * when it binds statements. For that reason the constructor's parameter order must follow the
 * table's column order.
 */
package com.ralsanix.a347.db.dao;

import com.ralsanix.a347.bean.BaseBean;

public class ProjectSet extends BaseBean {

    /**
     * 项目设置id
     */
    private Long projectSetId = null;//为空由数据库自增表示新增
    /**
     * 自动保存，该项默认为true
     */
    private boolean autoSave=true;
    /**
     * 舍去最大误差，默认为否，选中为true
     */
    private boolean dimissMaxError=false;
    /**
     * 误差占比默认为0.95
     */
    private double errorPer=0.95;
    /**
     * These switches, like the other boolean fields, are stored by ProjectSetDao as INTEGER 0 or 1
     * and read back as "non-zero means true".
     */
    private boolean voiceSay=false;
    private boolean voice=false;
    private boolean shock=false;
    /**
     * Limits and count are kept as text, not numbers, so any parsing happens outside this class.
     * The "" defaults mean a freshly built object stores empty strings, while a row whose column
     * is NULL reads back as null.
     */
    private String highLimit="";
    private String lowLimit="";
    private String material="";
    private String probe="";
    private String direction="";
    private String unit="";
    private String count="";
    private String type="";
    private String userName="";
    private String companyName="";
    private String logo="";
    /**
     * 检测详情
     */
    private boolean detailsShow=true;
    /**
     * 表格结论
     */
    private boolean chartShow=true;
    /**
     * 文字备注
     */
    private boolean remarksTextShow=true;
    /**
     * 图片备注
     */
    private boolean remarksImageShow=true;

    /**
     * Leaves every field at its declared default: id null, autoSave true, the four *Show flags
     * true, the other flags false, errorPer 0.95 and every string "".
     */
    public ProjectSet() {
    }

    /**
     * ProjectSetDao.readEntity passes cursor columns 0 to 21 positionally to this constructor.
     * Reordering or inserting a parameter silently shifts every value after it unless the DAO is
     * changed to match.
     */
    public ProjectSet(Long projectSetId, boolean autoSave, boolean dimissMaxError, double errorPer, boolean voiceSay, boolean voice, boolean shock, String highLimit, String lowLimit, String material, String probe, String direction, String unit, String count, String type, String userName, String companyName, String logo, boolean detailsShow, boolean chartShow, boolean remarksTextShow, boolean remarksImageShow) {
        this.projectSetId = projectSetId;
        this.autoSave = autoSave;
        this.dimissMaxError = dimissMaxError;
        this.errorPer = errorPer;
        this.voiceSay = voiceSay;
        this.voice = voice;
        this.shock = shock;
        this.highLimit = highLimit;
        this.lowLimit = lowLimit;
        this.material = material;
        this.probe = probe;
        this.direction = direction;
        this.unit = unit;
        this.count = count;
        this.type = type;
        this.userName = userName;
        this.companyName = companyName;
        this.logo = logo;
        this.detailsShow = detailsShow;
        this.chartShow = chartShow;
        this.remarksTextShow = remarksTextShow;
        this.remarksImageShow = remarksImageShow;
    }

    /**
     * A null result tells ProjectSetDao.hasKey that the entity has not been stored yet.
     */
    public Long getProjectSetId() {
        return projectSetId;
    }

    public void setProjectSetId(Long projectSetId) {
        this.projectSetId = projectSetId;
    }

    /**
     * The boolean accessors use the getX form rather than isX, and ProjectSetDao calls them by
     * these names when binding values.
     */
    public boolean getVoice() {
        return this.voice;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    public boolean getShock() {
        return this.shock;
    }

    public void setShock(boolean shock) {
        this.shock = shock;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getProbe() {
        return probe;
    }

    public void setProbe(String probe) {
        this.probe = probe;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getAutoSave() {
        return this.autoSave;
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    public boolean getDimissMaxError() {
        return this.dimissMaxError;
    }

    public void setDimissMaxError(boolean dimissMaxError) {
        this.dimissMaxError = dimissMaxError;
    }

    public boolean getVoiceSay() {
        return this.voiceSay;
    }

    public void setVoiceSay(boolean voiceSay) {
        this.voiceSay = voiceSay;
    }

    public boolean getDetailsShow() {
        return this.detailsShow;
    }

    public void setDetailsShow(boolean detailsShow) {
        this.detailsShow = detailsShow;
    }

    public boolean getChartShow() {
        return this.chartShow;
    }

    public void setChartShow(boolean chartShow) {
        this.chartShow = chartShow;
    }

    public boolean getRemarksTextShow() {
        return this.remarksTextShow;
    }

    public void setRemarksTextShow(boolean remarksTextShow) {
        this.remarksTextShow = remarksTextShow;
    }

    public boolean getRemarksImageShow() {
        return this.remarksImageShow;
    }

    public void setRemarksImageShow(boolean remarksImageShow) {
        this.remarksImageShow = remarksImageShow;
    }

    /**
     * May return null for an entity loaded from a row whose HIGH_LIMIT column is NULL, despite the
     * "" field default.
     */
    public String getHighLimit() {
        return highLimit;
    }

    public void setHighLimit(String highLimit) {
        this.highLimit = highLimit;
    }

    public String getLowLimit() {
        return lowLimit;
    }

    public void setLowLimit(String lowLimit) {
        this.lowLimit = lowLimit;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Stored as a REAL column. Nothing here bounds the value, so any double, including one outside
     * 0 to 1, is persisted as given.
     */
    public double getErrorPer() {
        return errorPer;
    }

    public void setErrorPer(double errorPer) {
        this.errorPer = errorPer;
    }
}
