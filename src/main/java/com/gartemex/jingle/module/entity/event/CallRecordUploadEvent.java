/*
 * Reports on the upload of a single pending call record, with flags for whether the upload
 * succeeded and whether it is the first upload.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.bean.CallRecordStayUpload;

public class CallRecordUploadEvent extends BaseEvent{
	private CallRecordStayUpload callRecordStayUpload;
	/**
	 * Neither constructor touches the two flags, so both read false until a setter is called.
	 */
	private boolean uploadSuccess = false;
	private boolean firstUpload = false;

	/**
	 * Leaves the record null as well.
	 */
	public CallRecordUploadEvent() {
	}

	public CallRecordUploadEvent(CallRecordStayUpload callRecordStayUpload) {
		this.callRecordStayUpload = callRecordStayUpload;
	}

	public CallRecordStayUpload getCallRecordStayUpload() {
		return callRecordStayUpload;
	}

	public void setCallRecordStayUpload(CallRecordStayUpload callRecordStayUpload) {
		this.callRecordStayUpload = callRecordStayUpload;
	}

	public boolean isUploadSuccess() {
		return uploadSuccess;
	}

	public void setUploadSuccess(boolean uploadSuccess) {
		this.uploadSuccess = uploadSuccess;
	}

	public boolean isFirstUpload() {
		return firstUpload;
	}

	public void setFirstUpload(boolean firstUpload) {
		this.firstUpload = firstUpload;
	}

}
