/*
 * Event for the marketing module, covering task lists, clues, playback, reports and charts. It
 * carries the inherited code and mode, and each constructor fills at most one payload, chosen by
 * the declared type of its argument. No constructor takes a method string, so this class's own
 * method field is set only through setMethod. The string constants name operations, but nothing
 * here ties a constant to a payload.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.entity.bean.ChartBean;
import com.gartemex.jingle.module.entity.bean.ClueBean;
import com.gartemex.jingle.module.entity.bean.PlayBean;
import com.gartemex.jingle.module.entity.bean.ReportBean;
import com.gartemex.jingle.module.entity.bean.TaskBean;

import java.util.ArrayList;
import java.util.List;

public class MarketingEvent extends BaseEvent {
    final public String MARKETING_TASKS = "marketing_tasks";

    final public String CLUE_LIST = "clue_list";
    final public String CLUE_DETAIL = "clue_detail";
    final public String CLUE_UPDATE = "clue_update";
    final public String CLUE_RECORD_CONVERT = "clue_record_convert";
    final public String CLUE_CALL = "clue_call";
    final public String CLUE_CUSTOMER = "clue_customer";
    final public String CLUE_APPOINTMENT = "clue_appointment";

    final public String DATA_REPORT = "data_report";
    final public String DATA_CHART = "data_chart";

    /**
     * Tasks are held as a List and clues as an ArrayList, and the overloads below are told apart
     * by that declared type.
     */
    private List<TaskBean> tasks;
    private ClueBean clueBean;
    private ArrayList<ClueBean> clues;
    private PlayBean playBean;
    private ReportBean reportBean;
    private ChartBean chartBean;
    /**
     * This field hides the method field from BaseEvent, and the overridden accessors at the end of
     * the class use this one.
     */
    private String method;

    public MarketingEvent() {
    }

    /**
     * Code-only event with no payload. Calling new MarketingEvent(code, null) does not compile,
     * because several two-argument overloads would apply.
     */
    public MarketingEvent(int code) {
        this.code = code;
    }

    public MarketingEvent(int code, ChartBean chartBean) {
        this.code = code;
        this.chartBean = chartBean;
    }

    public MarketingEvent(int code, ClueBean clueBean) {
        this.code = code;
        this.clueBean = clueBean;
    }

    public MarketingEvent(int code, PlayBean playBean) {
        this.code = code;
        this.playBean = playBean;
    }

    public MarketingEvent(int code, ReportBean reportBean) {
        this.code = code;
        this.reportBean = reportBean;
    }

    /**
     * Matches only an argument declared as ArrayList<ClueBean>. A clue list held in a List
     * variable fits neither this overload nor the List<TaskBean> one, so it does not compile.
     */
    public MarketingEvent(int code, ArrayList<ClueBean> clues) {
        this.code = code;
        this.clues = clues;
    }

    public MarketingEvent(int code, List<TaskBean> tasks) {
        this.code = code;
        this.tasks = tasks;
    }

    /**
     * Sets only mode, leaving code and every payload unset. The (int, Mode) variant below adds
     * just the code.
     */
    public MarketingEvent(Mode mode) {
        this.mode = mode;
    }

    public MarketingEvent(int code, Mode mode) {
        this.code = code;
        this.mode = mode;
    }

    /**
     * The three-argument constructors set code, mode and one payload, but never method.
     */
    public MarketingEvent(int code, Mode mode, List<TaskBean> tasks) {
        this.code = code;
        this.mode = mode;
        this.tasks = tasks;
    }

    public MarketingEvent(int code, Mode mode, ArrayList<ClueBean> clues) {
        this.code = code;
        this.mode = mode;
        this.clues = clues;
    }

    public MarketingEvent(int code, Mode mode, ClueBean clueBean) {
        this.code = code;
        this.mode = mode;
        this.clueBean = clueBean;
    }

    public MarketingEvent(int code, Mode mode, PlayBean playBean) {
        this.code = code;
        this.mode = mode;
        this.playBean = playBean;
    }

    public List<TaskBean> getTasks() {
        return tasks;
    }

    public void setTasks(List<TaskBean> tasks) {
        this.tasks = tasks;
    }

    public ArrayList<ClueBean> getClues() {
        return clues;
    }

    public void setClues(ArrayList<ClueBean> clues) {
        this.clues = clues;
    }

    public ClueBean getClueBean() {
        return clueBean;
    }

    public void setClueBean(ClueBean clueBean) {
        this.clueBean = clueBean;
    }

    public PlayBean getPlayBean() {
        return playBean;
    }

    public ReportBean getReportBean() {
        return reportBean;
    }

    public void setReportBean(ReportBean reportBean) {
        this.reportBean = reportBean;
    }

    public void setPlayBean(PlayBean playBean) {
        this.playBean = playBean;
    }

    public ChartBean getChartBean() {
        return chartBean;
    }

    public void setChartBean(ChartBean chartBean) {
        this.chartBean = chartBean;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }
}
