/*
 * Holds one conference recording for display: its id, contacts and customers as ConferenceMember
 * lists, a string list, the recording URL, and its duration and timestamp as longs. It also holds
 * a play-icon drawable and a progress value that a list row can change. Every method is a bare
 * getter or setter, so nulls and any numbers pass through unchecked. The icon starts as
 * selector_connect_call_play and can be swapped with setIcon.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.bean.BaseBean;

import java.util.List;

public class ConferenceRecordInfo extends BaseBean {

    private String id;

    /**
     * 联系人
     */
    private List<ConferenceMember> contacts;

    /**
     * 客户
     */
    private List<ConferenceMember> customers;

    /**
     * String list kept beside the two member lists; this class only stores it.
     */
    private List<String> pContacts;

    /**
     * 录音URL
     */
    private String recordURL;

    /**
     * 录音持续时间
     */
    private long recordDuration;

    /**
     * 录音日期
     */
    private long recordTimestamp;

    /**
     * 录音播放icon
     */
    private int icon = R.drawable.selector_connect_call_play;

    /**
     * Progress for this record's row, 0 until setProgress is called.
     */
    private int progress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<ConferenceMember> getContacts() {
        return contacts;
    }

    public void setContacts(List<ConferenceMember> contacts) {
        this.contacts = contacts;
    }

    public List<ConferenceMember> getCustomers() {
        return customers;
    }

    public void setCustomers(List<ConferenceMember> customers) {
        this.customers = customers;
    }

    public List<String> getpContacts() {
        return pContacts;
    }

    public void setpContacts(List<String> pContacts) {
        this.pContacts = pContacts;
    }

    public String getRecordURL() {
        return recordURL;
    }

    public void setRecordURL(String recordURL) {
        this.recordURL = recordURL;
    }

    public long getRecordDuration() {
        return recordDuration;
    }

    public void setRecordDuration(long recordDuration) {
        this.recordDuration = recordDuration;
    }

    public long getRecordTimestamp() {
        return recordTimestamp;
    }

    public void setRecordTimestamp(long recordTimestamp) {
        this.recordTimestamp = recordTimestamp;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
