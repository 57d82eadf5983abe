/*
 * Event tagged with a Mode, and optionally a status code, that carries conference contacts.
 * Depending on the constructor, the payload is either a whole list of CommonConferenceBean or a
 * single bean. No constructor sets both, so the other payload stays null unless a setter fills it.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.entity.bean.CommonConferenceBean;

import java.util.List;

public class CommonConferenceEvent extends BaseEvent {

    /**
     * 联系人信息集合
     */
    private List<CommonConferenceBean> conferenceMemberList;

    /**
     * Single-member payload, set only by the Mode-plus-bean constructor or its setter.
     */
    private CommonConferenceBean commonConferenceBean;

    public CommonConferenceEvent() {
    }

    public CommonConferenceEvent(Mode mode) {
        this.mode = mode;
    }

    /**
     * Only this constructor sets code; the others leave the inherited value as BaseEvent
     * initialises it.
     */
    public CommonConferenceEvent(int code, Mode mode) {
        this.code = code;
        this.mode = mode;
    }

    public CommonConferenceEvent(Mode mode, List<CommonConferenceBean> conferenceMemberList) {
        this.mode = mode;
        this.conferenceMemberList = conferenceMemberList;
    }

    public CommonConferenceEvent(Mode mode, CommonConferenceBean commonConferenceBean) {
        this.mode = mode;
        this.commonConferenceBean = commonConferenceBean;
    }

    public List<CommonConferenceBean> getConferenceMemberList() {
        return conferenceMemberList;
    }

    public void setConferenceMemberList(List<CommonConferenceBean> conferenceMemberList) {
        this.conferenceMemberList = conferenceMemberList;
    }

    public CommonConferenceBean getCommonConferenceBean() {
        return commonConferenceBean;
    }

    public void setCommonConferenceBean(CommonConferenceBean commonConferenceBean) {
        this.commonConferenceBean = commonConferenceBean;
    }
}
