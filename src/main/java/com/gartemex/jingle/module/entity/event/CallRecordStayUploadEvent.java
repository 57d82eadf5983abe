/*
 * Passes a batch of call records awaiting upload as an event, together with an int index and a
 * boolean file flag.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.bean.CallRecordStayUpload;

import java.util.ArrayList;

public class CallRecordStayUploadEvent extends BaseEvent{
	private int index;
	
	private ArrayList<CallRecordStayUpload> records;
	private boolean file;

	public CallRecordStayUploadEvent(ArrayList<CallRecordStayUpload> records, int index) {
		// Delegates with file set to false, so both constructors end in the same assignments.
		this(records, index, false);
	}
	
	public CallRecordStayUploadEvent(ArrayList<CallRecordStayUpload> records, int index ,boolean file){
		this.file = file;
		this.index = index;
		// The list is stored as given, not copied, so later changes made by the sender show
		// through getRecords.
		this.records = records;
	}
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public ArrayList<CallRecordStayUpload> getRecords() {
		return records;
	}

	public void setRecords(ArrayList<CallRecordStayUpload> records) {
		this.records = records;
	}

	public boolean isFile() {
		return file;
	}

	public void setFile(boolean file) {
		this.file = file;
	}	
}
