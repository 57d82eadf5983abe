/*
 * Event for heartbeat exchanges. It carries an int code, an operation name (HEART_BEAT is the only
 * one defined) and either one HeartBean or a list of them.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.bean.HeartBean;

import java.util.List;

public class HeartEvent extends BaseEvent {
    /**
     * This field hides the method field from BaseEvent, and the overridden accessors below use
     * this one, so every constructor here sets this copy.
     */
    private String method;
    private HeartBean heart;
    private List<HeartBean> hearts;

    final public String HEART_BEAT = "heart_beat";

    public HeartEvent() {
    }

    /**
     * Carries code and method only, with both payload fields left null.
     */
    public HeartEvent(int code, String method) {
        this.code = code;
        this.method = method;
    }

    public HeartEvent(int code, String method, HeartBean heart) {
        this.code = code;
        this.method = method;
        this.heart = heart;
    }

    public HeartEvent(int code, String method, List<HeartBean> hearts) {
        this.code = code;
        this.hearts = hearts;
        this.method = method;
    }

    public HeartEvent(String method) {
        this.method = method;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    public HeartBean getHeart() {
        return heart;
    }

    public void setHeart(HeartBean heart) {
        this.heart = heart;
    }

    public List<HeartBean> getHearts() {
        return hearts;
    }

    public void setHearts(List<HeartBean> hearts) {
        this.hearts = hearts;
    }
}
