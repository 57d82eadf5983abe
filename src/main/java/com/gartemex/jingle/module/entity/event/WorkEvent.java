/*
 * Event for work items that carries a result code and either a Mode or a method name, with an
 * optional payload of one WorkBean or a list of them. Eight constructors cover these combinations,
 * and the getters expose only the two payloads, which stay null unless a constructor fills them.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.entity.bean.WorkBean;
import java.util.List;

public class WorkEvent extends BaseEvent {

    private WorkBean workBean;

    private List<WorkBean> workBeans;

    public WorkEvent() {
    }

    public WorkEvent(Mode mode) {
        this.mode = mode;
    }

    /**
     * A bare null argument is ambiguous between this constructor and the Mode one and needs a
     * cast.
     */
    public WorkEvent(String method) {
        this.method = method;
    }

    public WorkEvent(int code, Mode mode) {
        this.code = code;
        this.mode = mode;
    }

    public WorkEvent(int code, Mode mode, WorkBean workBean) {
        this.code = code;
        this.mode = mode;
        this.workBean = workBean;
    }

    public WorkEvent(int code, String method) {
        this.code = code;
        this.method = method;
    }

    /**
     * This is the only constructor that fills workBeans; with any other one, getWorkBeans returns
     * null.
     */
    public WorkEvent(int code, String method, List<WorkBean> workBeans) {
        this.code = code;
        this.method = method;
        this.workBeans = workBeans;
    }

    public WorkEvent(int code, String method, WorkBean workBean) {
        this.code = code;
        this.method = method;
        this.workBean = workBean;
    }

    public WorkBean getWorkBean() {
        return workBean;
    }

    public List<WorkBean> getWorkBeans() {
        return workBeans;
    }
}
