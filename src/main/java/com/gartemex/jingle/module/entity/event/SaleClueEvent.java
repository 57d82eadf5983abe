/*
 * Carries a sale-clue payload as an event. Each constructor sets the inherited code, and for some
 * the inherited mode, along with one payload: a single clue, a clue list, a report, a chart, a
 * play record, a data number or an intention. Fields the chosen constructor does not touch stay
 * null, false or zero, so a receiver should read only the payload that matches what it received.
 * The string constants name operations that can be stored through setMethod, so one event type
 * serves many sale-clue and clue-pool actions.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.entity.bean.ChartBean;
import com.gartemex.jingle.module.entity.bean.DataNumber;
import com.gartemex.jingle.module.entity.bean.IntentionBean;
import com.gartemex.jingle.module.entity.bean.PlayBean;
import com.gartemex.jingle.module.entity.bean.ReportBean;
import com.gartemex.jingle.module.entity.bean.SaleClue;
import com.gartemex.jingle.module.entity.bean.TaskBean;

import java.util.List;

public class SaleClueEvent extends BaseEvent {
	/**
	 * These constants are instance fields rather than static ones, so reading them requires a
	 * SaleClueEvent instance; each value is the lowercase form of its own name.
	 */
	public final String SALE_CLUE_REPORT = "sale_clue_report";
	public final String SALE_CLUE_CHART = "sale_clue_chart";
	public final String SALE_CLUE_TASK = "sale_clue_task";
	public final String CLUE_POOL_TASK = "clue_pool_task";

	/**
	 * Names the list, create, detail, update, delete, convert and consumer actions on clues, plus
	 * the clue pool's delete and distribution actions.
	 */
	public final String SALE_CLUE_LIST = "sale_clue_list";
	public final String SALE_CLUE_CREATE = "sale_clue_create";
	public final String SALE_CLUE_DETAIL = "sale_clue_detail";
	public final String SALE_CLUE_UPDATE = "sale_clue_update";
	public final String SALE_CLUE_DELETE = "sale_clue_delete";
	public final String SALE_CLUE_CONVERT = "sale_clue_convert";
	public final String SALE_CLUE_CONSUMER = "sale_clue_consumer";
	public final String CLUE_POOL = "clue_pool";
	public final String CLUE_POOL_DELETE = "clue_pool_delete";
	public final String CLUE_POOL_DISTRIBUTION = "clue_pool_distribution";
	public final String CLUE_POOL_DISTRIBUTION_LIST_REFRESH = "clue_pool_distribution_list_refresh";

	public final String SALE_CLUE_APPOINTMENT = "sale_clue_appointment";
	public final String DATA_NUMBER = "data_number";
	public final String SELF_NUMBER = "self_number";
	public final String SALE_INTENTION = "sale_intention";

	/**
	 * Backs the overridden getMethod and setMethod; no constructor here sets it, so it stays null
	 * until setMethod is called.
	 */
	private String method;

	private SaleClue saleClue;

	private List<SaleClue> saleClues;

	private List<TaskBean> tasks;
	/**
	 * Both flags start false; callOutIng changes only through the boolean constructor or its
	 * setter, and isServiceSender only through setServiceSender.
	 */
	private boolean isServiceSender = false;
	private boolean callOutIng = false;
	private PlayBean playBean;
	private ReportBean reportBean;
	private ChartBean chartBean;
	private DataNumber dataNumber;
	private IntentionBean intention;
	/**
	 * No constructor takes a total, so it stays zero unless setTotal is called.
	 */
	private int total;

	public SaleClue getSaleClue() {
		return saleClue;
	}

	public void setSaleClue(SaleClue saleClue) {
		this.saleClue = saleClue;
	}

	public List<SaleClue> getSaleClues() {
		return saleClues;
	}

	public void setSaleClues(List<SaleClue> saleClues) {
		this.saleClues = saleClues;
	}

	public List<TaskBean> getTasks() {
		return tasks;
	}

	public void setTasks(List<TaskBean> tasks) {
		this.tasks = tasks;
	}

	public boolean isCallOutIng() {
		return callOutIng;
	}

	public void setCallOutIng(boolean callOutIng) {
		this.callOutIng = callOutIng;
	}

	public boolean isServiceSender() {
		return isServiceSender;
	}

	public void setServiceSender(boolean isServiceSender) {
		this.isServiceSender = isServiceSender;
	}

	public PlayBean getPlayBean() {
		return playBean;
	}

	public void setPlayBean(PlayBean playBean) {
		this.playBean = playBean;
	}

	public ReportBean getReportBean() {
		return reportBean;
	}

	public void setReportBean(ReportBean reportBean) {
		this.reportBean = reportBean;
	}

	public ChartBean getChartBean() {
		return chartBean;
	}

	public void setChartBean(ChartBean chartBean) {
		this.chartBean = chartBean;
	}

	public DataNumber getDataNumber() {
		return dataNumber;
	}

	public void setDataNumber(DataNumber dataNumber) {
		this.dataNumber = dataNumber;
	}

	public IntentionBean getIntention() {
		return intention;
	}

	public void setIntention(IntentionBean intention) {
		this.intention = intention;
	}

	public SaleClueEvent() {

	}

	/**
	 * Sets only the inherited code and leaves every payload null, so the receiver gets nothing
	 * beyond the code.
	 */
	public SaleClueEvent(int code) {
		this.code = code;
	}

	@Override
	public String getMethod() {
		return method;
	}

	@Override
	public void setMethod(String method) {
		this.method = method;
	}

	public SaleClueEvent(int code, ReportBean reportBean) {
		this.code = code;
		this.reportBean = reportBean;
	}

	/**
	 * Unlike most constructors here, this one sets only the clue and leaves the inherited code at
	 * its BaseEvent starting value.
	 */
	public SaleClueEvent(SaleClue saleClue) {

		this.saleClue = saleClue;
	}

	public SaleClueEvent(int code, DataNumber dataNumber) {
		this.code = code;
		this.dataNumber = dataNumber;
	}

	public SaleClueEvent(int code, List<SaleClue> saleClues) {
		this.code = code;
		this.saleClues = saleClues;
	}

	public SaleClueEvent(int code, PlayBean playBean) {
		this.code = code;

		this.playBean = playBean;
	}

	public SaleClueEvent(int code, ChartBean chartBean) {
		this.code = code;

		this.chartBean = chartBean;
	}

	public SaleClueEvent(int code, IntentionBean intention) {
		this.code = code;

		this.intention = intention;
	}

	public SaleClueEvent(Mode mode) {
		this.mode = mode;
	}

	/**
	 * The two three-argument constructors both set code and mode, and differ only in carrying one
	 * clue or a list of clues.
	 */
	public SaleClueEvent(int code, Mode mode, SaleClue saleClue) {
		this.code = code;
		this.mode = mode;
		this.saleClue = saleClue;
	}

	public SaleClueEvent(int code, Mode mode, List<SaleClue> saleClues) {
		this.code = code;
		this.mode = mode;
		this.saleClues = saleClues;
	}

	public SaleClueEvent(int code, SaleClue saleClue) {
		this.code = code;

		this.saleClue = saleClue;
	}

	/**
	 * Sets only the call-out flag, leaving code, mode and every payload at their starting values.
	 */
	public SaleClueEvent(boolean callOutIng) {

		this.callOutIng = callOutIng;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
