/*
 * Carries the outcome of a works operation as an event object: each constructor sets the inherited
 * code (and sometimes the inherited mode) plus at most one payload, which is a list of WorksBean,
 * a single WorksBean, a Comment or a WorksRemindCount. Payloads a constructor does not take stay
 * null. Nothing records which payload was filled, so a receiver must know from the code or mode
 * which getter to read. The String constants and the overridden method accessors give each event a
 * name string, held in its own method field.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.entity.bean.Comment;
import com.gartemex.jingle.module.entity.bean.WorksBean;
import com.gartemex.jingle.module.entity.bean.WorksRemindCount;

import java.util.List;

public class WorksEvent extends BaseEvent {
    /**
     * These are instance fields, not static ones, so each event holds its own copies and they are
     * read through an object, e.g. event.WORKS_LIST.
     */
    public final String WORKS_LIST = "works_list";//获取工程列表
    public final String WORKS_CREATE = "works_create";//创建工程
    public final String WORKS_DETAIL = "works_detail";//查看工程详情
    public final String WORKS_DELETE = "works_delete";//删除工程
    public final String WORKS_PRAISE = "works_praise";//点赞
    public final String WORKS_CANCEL_PRAISE = "works_cancel_praise";//取消点赞
    public final String WORKS_COMMENT = "works_comment";//评论
    public final String WORKS_RANGES = "works_ranges";//获取谁可见列表
    public final String WORKS_READ = "works_read";//阅读工程
    public final String WORKS_REMIND = "works_remind";//通知
    public final String WORKS_REMIND_COUNT = "works_remind_count";//获取通知
    public final String WORKS_LIST_TODAY = "works_list_TODAY";//获取今日工程列表

    /**
     * Only the (code, type) constructors or setType assign this; every other constructor leaves it
     * at 0.
     */
    private int type;
    private List<WorksBean> worksBeanList;
    private WorksBean works;
    private Comment comment;
    private WorksRemindCount remindCount;
    /**
     * No constructor sets total, so it stays 0 until setTotal is called.
     */
    private int total;
    /**
     * Backs the overridden getMethod/setMethod below, so this class reads and writes this field
     * rather than anything in BaseEvent.
     */
    private String method;

    public WorksEvent() {
    }

    /**
     * Sets only the code; type stays 0 and every payload stays null.
     */
    public WorksEvent(int code) {
        this.code = code;
    }

    public WorksEvent(int code, int type) {
        this.code = code;
        this.type = type;
    }

    public WorksEvent(int code, int type, List<WorksBean> worksBeanList) {
        this.code = code;
        this.type = type;
        this.worksBeanList = worksBeanList;
    }

    public WorksEvent(int code, WorksBean works) {
        this.code = code;
        this.works = works;
    }

    /**
     * Same as the (code, type, list) form except that type is left at 0.
     */
    public WorksEvent(int code, List<WorksBean> worksBeanList) {
        this.code = code;
        this.worksBeanList = worksBeanList;
    }

    public WorksEvent(int code, WorksRemindCount remindCount) {
        this.code = code;
        this.remindCount = remindCount;
    }

    public WorksEvent(int code, Comment comment) {
        this.code = code;
        this.comment = comment;
    }

    /**
     * Sets only the mode; code is not assigned here.
     */
    public WorksEvent(Mode mode) {
        this.mode = mode;
    }

    public WorksEvent(int code, Mode mode) {
        this.code = code;
        this.mode = mode;
    }

    public WorksEvent(int code, Mode mode, List<WorksBean> worksBeanList) {
        this.code = code;
        this.mode = mode;
        this.worksBeanList = worksBeanList;
    }

    public WorksEvent(int code, Mode mode, WorksBean works) {
        this.code = code;
        this.mode = mode;
        this.works = works;
    }

    public WorksEvent(int code, Mode mode, Comment comment) {
        this.code = code;
        this.mode = mode;
        this.comment = comment;
    }

    public WorksEvent(int code, Mode mode, WorksRemindCount remindCount) {
        this.code = code;
        this.mode = mode;
        this.remindCount = remindCount;
    }

    public WorksBean getWorks() {
        return works;
    }

    public void setWorks(WorksBean works) {
        this.works = works;
    }

    public List<WorksBean> getWorksBeanList() {
        return worksBeanList;
    }

    public void setWorksBeanList(List<WorksBean> worksBeanList) {
        this.worksBeanList = worksBeanList;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public WorksRemindCount getRemindCount() {
        return remindCount;
    }

    public void setRemindCount(WorksRemindCount remindCount) {
        this.remindCount = remindCount;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Overridden so the value comes from this class's own method field, which is null until
     * setMethod is called.
     */
    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }
}
