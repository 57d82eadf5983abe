/*
 * Realm-persisted recording entry keyed by callId, holding the recording URL, its duration,
 * otherDN and a creation timestamp as plain fields with no logic.
 */
package com.gartemex.jingle.module.entity.contact;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Record extends RealmObject{
    /**
     * Because callId is the primary key, Realm keeps at most one Record for each callId, and
     * saving a repeated callId fails or overwrites, depending on the write call used.
     */
    @PrimaryKey
    private String callId;
    private String recordURL;
    /**
     * Since this is a primitive int, it reads 0 until it is set.
     */
    private int recordDuration;
    private String otherDN;
    private String createTimestamp;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getRecordURL() {
        return recordURL;
    }

    public void setRecordURL(String recordURL) {
        this.recordURL = recordURL;
    }

    public int getRecordDuration() {
        return recordDuration;
    }

    public void setRecordDuration(int recordDuration) {
        this.recordDuration = recordDuration;
    }

    public String getOtherDN() {
        return otherDN;
    }

    public void setOtherDN(String otherDN) {
        this.otherDN = otherDN;
    }

    public String getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(String createTimestamp) {
        this.createTimestamp = createTimestamp;
    }
}
