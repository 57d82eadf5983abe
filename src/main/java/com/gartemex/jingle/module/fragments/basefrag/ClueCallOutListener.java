/*
 * Callback contract through which a clue call-out result reaches the screen that requested it.
 */
package com.gartemex.jingle.module.fragments.basefrag;

public interface ClueCallOutListener {
	/**
	 * 返回呼出后的实体
	 */
	void onCallOutEntity(Object entity);

	/**
	 * 返回呼出结果（1 呼出成功，2 错误码 14）
	 */
	void onCallOutResult(int state, Object entity, String relayDisplayNum);
}
