/*
 * Reports auto-dial state in one of two forms: which clue is being dialled and how much countdown
 * remains, or whether the call came from the business side or from the customer. Each constructor
 * sets one of these pairs and leaves the rest at their defaults.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;

public class AutoCallOutEvent extends BaseEvent {
	/**
	 * true业务外呼，false是客户拨打
	 */
	private boolean isServiceSender = true;
	/**
	 * 暂停状态 true是暂停，false是开始
	 */
	private boolean isPause = true;
	/**
	 * 自动外呼的线索索引
	 */
	private int callClueIndex = -1;
	/**
	 * 剩余倒计时时长
	 */
	private int countDownTimer;

	/**
	 * isServiceSender and isPause keep their default of true here.
	 */
	public AutoCallOutEvent(int callClueIndex, int countDownTimer) {
		this.callClueIndex = callClueIndex;
		this.countDownTimer = countDownTimer;
	}

	/**
	 * callClueIndex stays -1 and countDownTimer stays 0 here.
	 */
	public AutoCallOutEvent(boolean isServiceSender) {
		this.isServiceSender = isServiceSender;
	}

	public int getCountDownTimer() {
		return countDownTimer;
	}

	public void setCountDownTimer(int countDownTimer) {
		this.countDownTimer = countDownTimer;
	}

	public int getCallClueIndex() {
		return callClueIndex;
	}

	public void setCallClueIndex(int callClueIndex) {
		this.callClueIndex = callClueIndex;
	}

	public boolean isServiceSender() {
		return isServiceSender;
	}

	public void setServiceSender(boolean isServiceSender) {
		this.isServiceSender = isServiceSender;
	}

	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

}
