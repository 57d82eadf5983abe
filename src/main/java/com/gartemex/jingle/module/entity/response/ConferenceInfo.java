/*
 * Holds one conference's call id, time, name, password, ivrNo, member list and status list, all
 * readable through getters only since no setters exist. Lists are returned as stored, without
 * copying.
 */
package com.gartemex.jingle.module.entity.response;

import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import java.util.List;

public class ConferenceInfo extends BaseBean {

    private String callId;

    /**
     * A primitive long, so it reads as 0 when absent, unlike ConferenceStatus.time, which can be
     * null.
     */
    private long callTime;

    private String conferenceName;

    private String conferencePwd;

    private String id;

    private String ivrNo;

    private List<ConferenceMember> members;

    /**
     * Each ConferenceStatus entry holds one call number's contact name, info and time.
     */
    private List<ConferenceStatus> status;

    public String getCallId() {
        return callId;
    }

    public long getCallTime() {
        return callTime;
    }

    public String getConferenceName() {
        return conferenceName;
    }

    public String getConferencePwd() {
        return conferencePwd;
    }

    public String getId() {
        return id;
    }

    public String getIvrNo() {
        return ivrNo;
    }

    public List<ConferenceMember> getMembers() {
        return members;
    }

    public List<ConferenceStatus> getStatus() {
        return status;
    }
}
