package com.ralsanix.a347.db.dao;

/**
 * The remarks of one project: a text note, a picture and a voice clip, stored as one row of
 * NOTES_DATA through NotesDataDao. The constructor parameters follow the column order.
 */
public class NotesData {

    /**
     * 备注id，为空由数据库自增表示新增
     */
    private Long notesId;
    /**
     * 文字备注
     */
    private String notesText;
    /**
     * 图片路径，空串表示没有图片
     */
    private String picPath;
    /**
     * 录音路径，空串表示没有录音
     */
    private String recordPath;

    public NotesData(Long notesId, String notesText, String picPath, String recordPath) {
        this.notesId = notesId;
        this.notesText = notesText;
        this.picPath = picPath;
        this.recordPath = recordPath;
    }

    public Long getNotesId() {
        return notesId;
    }

    public void setNotesId(Long notesId) {
        this.notesId = notesId;
    }

    public String getNotesText() {
        return notesText;
    }

    public void setNotesText(String notesText) {
        this.notesText = notesText;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }
}
