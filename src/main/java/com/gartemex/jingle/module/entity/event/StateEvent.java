/*
 * Event carrying one StateBean, optionally with an inherited status code.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.bean.StateBean;

/**
 * 当前状态事件
 */
public class StateEvent extends BaseEvent {

    /**
     * 事件所携带的状态bean
     */
    private StateBean stateBean;

    public StateEvent() {
    }

    public StateEvent(StateBean stateBean) {
        this.stateBean = stateBean;
    }

    /**
     * Only overload that sets code; the other two leave it at BaseEvent's value.
     */
    public StateEvent(int code, StateBean stateBean) {
        this.code = code;
        this.stateBean = stateBean;
    }

    public StateBean getStateBean() {
        return stateBean;
    }

    public void setStateBean(StateBean stateBean) {
        this.stateBean = stateBean;
    }
}
