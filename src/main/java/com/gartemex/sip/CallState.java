package com.gartemex.sip;

/**
 * One call state reported to ISipCallBack.onCallState: the SipConst CALL_STATE string, the number
 * the call is keyed by, and the codec of its stream ("" when none could be read).
 */
public class CallState {
	private String state;
	private String number;
	private String codec;

	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getCodec() {
		return codec;
	}
	public void setCodec(String codec) {
		this.codec = codec;
	}
}
