/*
 * Carries an alert as an event: a result code and method name, a schedule identifier with its
 * alert text, or custom data, depending on which constructor builds it. Type, count and time are
 * filled only through setters. Every field is a plain holder, and the class does no checking or
 * conversion.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.bean.CustomData;

public class AlertEvent extends BaseEvent {
	private int type;
	private int count;
	private String time;
	/**
	 * Declared here rather than inherited, so the constructors and the overridden getMethod and
	 * setMethod read and write this field, not the one BaseEvent holds.
	 */
	private String method;

	private String scheduleId;
	private String alertContent;

    private CustomData customData;

	public AlertEvent() {
	}

	public AlertEvent(int code) {
		this.code = code;
	}

	public AlertEvent(String method) {
		this.method = method;
	}

	public AlertEvent(int code, String method) {
		this.code = code;
		this.method = method;
	}

    public AlertEvent(int code, String method, CustomData customData) {
        this.code = code;
        this.method = method;
        this.customData = customData;
    }

	/**
	 * Leaves code and method unset, so getMethod returns null for an event built this way.
	 */
	public AlertEvent(String scheduleId, String alertContent) {
		this.scheduleId = scheduleId;
		this.alertContent = alertContent;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String getMethod() {
		return method;
	}

	@Override
	public void setMethod(String method) {
		this.method = method;
	}

	public String getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}

	public String getAlertContent() {
		return alertContent;
	}

	public void setAlertContent(String alertContent) {
		this.alertContent = alertContent;
	}

    public CustomData getCustomData() {
        return customData;
    }

    public void setCustomData(CustomData customData) {
        this.customData = customData;
    }
}
