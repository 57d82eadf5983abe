/*
 * Event reporting a conference operation: an inherited status code and an operation tag, plus one
 * payload, which is conference info, a member id or a conference message. Each constructor comes
 * in a pair: one fills the inherited mode field from a Mode, and the other fills the inherited
 * method field from a string. Fields a constructor does not take keep their defaults, null for the
 * objects and 0 for memberId.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.entity.bean.ConferenceMessage;
import com.gartemex.jingle.module.entity.response.ConferenceInfo;

public class ConferenceEvent extends BaseEvent {

    /**
     * 会议信息
     */
    private ConferenceInfo conferenceInfo;

    /**
     * 更新指定成员时的成员参数
     */
    private int memberId;

    /**
     * 会议消息
     */
    private ConferenceMessage message;

    /**
     * The String-method constructors are marked deprecated, and each has a Mode twin with the same
     * remaining arguments, for example (int, String, int) and (int, Mode, int).
     */
    @Deprecated
    public ConferenceEvent(String method) {
        this.method = method;
    }

    /**
     * Without a code argument, code keeps whatever BaseEvent initialises it to.
     */
    public ConferenceEvent(Mode mode) {
        this.mode = mode;
    }

    @Deprecated
    public ConferenceEvent(String method, int memberId) {
        this.method = method;
        this.memberId = memberId;
    }

    /**
     * memberId picks the member an update applies to; it stays 0 in constructors that do not take
     * it.
     */
    public ConferenceEvent(Mode mode, int memberId) {
        this.mode = mode;
        this.memberId = memberId;
    }

    @Deprecated
    public ConferenceEvent(int code, String method) {
        this.code = code;
        this.method = method;
    }

    public ConferenceEvent(int code, Mode mode) {
        this.code = code;
        this.mode = mode;
    }

    @Deprecated
    public ConferenceEvent(int code, String method, int memberId) {
        this.code = code;
        this.method = method;
        this.memberId = memberId;
    }

    public ConferenceEvent(int code, Mode mode, int memberId) {
        this.code = code;
        this.mode = mode;
        this.memberId = memberId;
    }

    @Deprecated
    public ConferenceEvent(int code, String method, ConferenceMessage message) {
        this.code = code;
        this.method = method;
        this.message = message;
    }

    public ConferenceEvent(int code, Mode mode, ConferenceMessage message) {
        this.code = code;
        this.mode = mode;
        this.message = message;
    }

    @Deprecated
    public ConferenceEvent(int code, String method, ConferenceInfo conferenceInfo) {
        this.code = code;
        this.method = method;
        this.conferenceInfo = conferenceInfo;
    }

    /**
     * Only this pair fills conferenceInfo; message and memberId stay at their defaults.
     */
    public ConferenceEvent(int code, Mode mode, ConferenceInfo conferenceInfo) {
        this.code = code;
        this.mode = mode;
        this.conferenceInfo = conferenceInfo;
    }

    public ConferenceInfo getConferenceInfo() {
        return conferenceInfo;
    }

    public void setConferenceInfo(ConferenceInfo conferenceInfo) {
        this.conferenceInfo = conferenceInfo;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public ConferenceMessage getMessage() {
        return message;
    }

    public void setMessage(ConferenceMessage message) {
        this.message = message;
    }

}
