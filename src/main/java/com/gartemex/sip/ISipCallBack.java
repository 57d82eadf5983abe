package com.gartemex.sip;

/**
 * Sip消息回调函数
 * onRegisterState：注册状态
 * onCallState：通话状态
 * onReceiveDTMF：收到DTMF按键
 * @see com.gartemex.sip.IJingLePhone
 */
public interface ISipCallBack {
	/**
	 * register_state carries one of the three SipConst REG_STATE strings.
	 */
	void onRegisterState(String register_state);
	void onCallState(CallState callstate);
    void onReceiveDTMF(String num);
}
