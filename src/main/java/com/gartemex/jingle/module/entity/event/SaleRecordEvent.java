/*
 * Wraps a list of sale records with a method string and an optional inherited code, so receivers
 * can branch on the method before reading the records.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.bean.SaleRecord;

import java.util.ArrayList;

public class SaleRecordEvent extends BaseEvent {
	/**
	 * Instance constant, not static, usable as the method argument of these constructors.
	 */
	public final String CONSUMER_SALE_RECORD = "consumer_sale_record";

	private String method;
	private ArrayList<SaleRecord> records;

	public SaleRecordEvent(String method) {
		super();
		this.method = method;
	}

	public SaleRecordEvent(String method, ArrayList<SaleRecord> records) {
		super();
		this.method = method;
		this.records = records;
	}

	public SaleRecordEvent(int code, String method) {
		super();
		this.code = code;
		this.method = method;
	}

	/**
	 * Sets all three values; the shorter constructors leave records null or code at its BaseEvent
	 * default.
	 */
	public SaleRecordEvent(int code, String method, ArrayList<SaleRecord> records) {
		super();
		this.code = code;
		this.method = method;
		this.records = records;
	}

	public SaleRecordEvent() {
	}

	@Override
	public String getMethod() {
		return method;
	}

	@Override
	public void setMethod(String method) {
		this.method = method;
	}

	public ArrayList<SaleRecord> getRecords() {
		return records;
	}

	public void setRecords(ArrayList<SaleRecord> records) {
		this.records = records;
	}

}
