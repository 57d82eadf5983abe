/*
 * Plain holder for the options passed to register. JinglePhone reads only the registration retry
 * interval, in milliseconds, which sets the delay before a retry and, divided by 1000, the stack's
 * retry interval in seconds.
 */
package com.gartemex.sip;

import java.util.List;

public class SipOption {
	private int heartBeatInterval;
	private List<String> codecList;
    /**
     * Milliseconds; a value below 1000 gives the stack a retry interval of zero seconds.
     */
    private int regRetryInterval;

	public int getRegRetryInterval() {
		return regRetryInterval;
	}
	public void setRegRetryInterval(int regRetryInterval) {
		this.regRetryInterval = regRetryInterval;
	}
	public List<String> getCodecList() {
		return codecList;
	}
	public void setCodecList(List<String> codecList) {
		this.codecList = codecList;
	}
	public int getHeartBeatInterval() {
		return heartBeatInterval;
	}
	public void setHeartBeatInterval(int heartBeatInterval) {
		this.heartBeatInterval = heartBeatInterval;
	}
}
