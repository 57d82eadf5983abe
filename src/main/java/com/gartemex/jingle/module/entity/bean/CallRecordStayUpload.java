/*
 * Queues one finished call for upload as a row of the ORMLite table "callRecordStayUpload",
 * holding the call's details, the local recording path and size, and the remote URL once it is
 * known. The upload is tracked in two halves, the call record and the recording file, each with
 * its own retry counter, plus a flag whose values come from UploadFlag. Each row gets a
 * database-generated int key, and every other field has a setter so the row can be updated between
 * attempts.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "callRecordStayUpload")
public class CallRecordStayUpload extends BaseBean {

    @DatabaseField
    private int callDuration;

    @DatabaseField
    private long callTime;

    @DatabaseField
    private String called;

    @DatabaseField
    private String caller;

    @DatabaseField
    private int clueType;

    @DatabaseField
    private long fileLength;

    /**
     * Retry count for sending the recording file, kept apart from recordTryCount so file attempts
     * and record attempts are counted separately.
     */
    @DatabaseField
    private int fileTryCount;

    /**
     * Assigned by the database when the row is created; a bean not yet saved reads 0, and there is
     * no setter.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String recordFilePath;

    @DatabaseField
    private String recordFileUrl;

    @DatabaseField
    private int recordTryCount;

    @DatabaseField
    private String saleClueId;

    /**
     * Stores UploadFlag.getValue() as a plain int; a new row holds 0, which matches neither
     * constant.
     */
    @DatabaseField
    private int uploadFlag;

    /**
     * Which half of the upload has gone through: the call record or the recording file.
     */
    public enum UploadFlag {
        /**
         * Numbers written to uploadFlag: 1 marks the call-record half, 2 the recording-file half.
         */
        RECORD_SUCCESS(1),
        FILE_SUCCESS(2);

        private int value;

        UploadFlag(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public int getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(int callDuration) {
        this.callDuration = callDuration;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public String getCalled() {
        return called;
    }

    public void setCalled(String called) {
        this.called = called;
    }

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public int getClueType() {
        return clueType;
    }

    public void setClueType(int clueType) {
        this.clueType = clueType;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public int getFileTryCount() {
        return fileTryCount;
    }

    public void setFileTryCount(int fileTryCount) {
        this.fileTryCount = fileTryCount;
    }

    public int getId() {
        return id;
    }

    public String getRecordFilePath() {
        return recordFilePath;
    }

    public void setRecordFilePath(String recordFilePath) {
        this.recordFilePath = recordFilePath;
    }

    public String getRecordFileUrl() {
        return recordFileUrl;
    }

    public void setRecordFileUrl(String recordFileUrl) {
        this.recordFileUrl = recordFileUrl;
    }

    public int getRecordTryCount() {
        return recordTryCount;
    }

    public void setRecordTryCount(int recordTryCount) {
        this.recordTryCount = recordTryCount;
    }

    public String getSaleClueId() {
        return saleClueId;
    }

    public void setSaleClueId(String saleClueId) {
        this.saleClueId = saleClueId;
    }

    public int getUploadFlag() {
        return uploadFlag;
    }

    /**
     * Takes a raw int and does not check it against UploadFlag, so any value can be stored.
     */
    public void setUploadFlag(int uploadFlag) {
        this.uploadFlag = uploadFlag;
    }
}
