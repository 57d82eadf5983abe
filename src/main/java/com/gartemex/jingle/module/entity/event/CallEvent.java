/*
 * Wraps one call record or a list of them for delivery as an event, tagged with a result code, a
 * method string, a mode, or a mix of these. The many constructors differ only in which fields they
 * set. Anything not passed stays null or at the BaseEvent default.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.entity.bean.CallBean;

import java.util.List;

public class CallEvent extends BaseEvent {
	/**
	 * These constants are instance fields, not static, so reading one needs an event object, for
	 * example event.CONNECT_CALL_CALL.
	 */
	public final String CONNECT_CALL_CALL = "connect_call_call";// 使用JB直接去拨打电话
	public final String CONNECT_CALL_DETAIL = "connect_call_detail";// 线索通话记录的call
	public final String CONNECT_CUSTOMER_RECORD = "connect_customer_record";// 客户的record
	public final String CLUE_RECORD = "clue_record";// 线索的record
	public final String SALE_CLUE_RECORD = "sale_clue_record";// 报备的线索录音
    /**
     * Shadows the inherited method field. Only this one is set by the constructors and returned by
     * getMethod.
     */
    private String method;

	private CallBean callBean;
	private List<CallBean> callBeans;

	public CallEvent() {
	}

	/**
	 * A literal null as the second argument will not compile, because it matches both this
	 * overload and the List one. Cast it to choose one of them.
	 */
	public CallEvent(int code, CallBean callBean) {
		this.code = code;
		this.callBean = callBean;
	}

	public CallEvent(int code, String method, CallBean callBean) {
		this.code = code;
		this.method = method;
		this.callBean = callBean;
	}

	public CallEvent(int code, String method, List<CallBean> callBeans) {
		this.code = code;
		this.method = method;
		this.callBeans = callBeans;
	}

	public CallEvent(int code, List<CallBean> callBeans) {
		this.code = code;
		this.callBeans = callBeans;
	}

	public CallEvent(CallBean callBean) {
		this.callBean = callBean;
	}

	public CallEvent(Mode mode) {
		this.mode = mode;
	}

	public CallEvent(int code, Mode mode, List<CallBean> callBeans) {
		this.code = code;
		this.mode = mode;
		this.callBeans = callBeans;
	}

	public CallEvent(String method) {
		this.method = method;
	}

    public CallEvent(String method, CallBean callBean) {
        this.method = method;
        this.callBean = callBean;
    }

    public CallEvent(String method, List<CallBean> callBeans) {
        this.method = method;
        this.callBeans = callBeans;
    }

	public CallEvent(List<CallBean> callBeans) {
		this.callBeans = callBeans;
	}

	@Override
	public String getMethod() {
		return method;
	}

	@Override
	public void setMethod(String method) {
		this.method = method;
	}

	public CallBean getCallBean() {
		return callBean;
	}

	public void setCallBean(CallBean callBean) {
		this.callBean = callBean;
	}

	public List<CallBean> getCallBeans() {
		return callBeans;
	}

	public void setCallBeans(List<CallBean> callBeans) {
		this.callBeans = callBeans;
	}

}
