/*
 * Delivers a StartInit response with a method string and an inherited code. Only the
 * three-argument constructor sets all three; the shorter ones leave init null.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.response.StartInit;

public class StartInitEvent extends BaseEvent {
	/**
	 * Not final, unlike the constants in the sibling events, so each instance holds its own
	 * reassignable copy.
	 */
	public String START_INIT = "start_init";
	private StartInit init;
	private String method;

	public StartInitEvent(String method) {
		this.method = method;
	}

	public StartInitEvent() {
	}

	public StartInitEvent(int code) {
		this.code = code;
	}

	public StartInitEvent(int code, String method) {
		this.code = code;
		this.method = method;
	}

	public StartInitEvent(int code, String method, StartInit init) {
		this.code = code;
		this.method = method;
		this.init = init;
	}

	@Override
	public String getMethod() {
		return this.method;
	}

	@Override
	public void setMethod(String method) {
		this.method = method;

	}

	public StartInit getInit() {
		return init;
	}

	public void setInit(StartInit init) {
		this.init = init;
	}
}
