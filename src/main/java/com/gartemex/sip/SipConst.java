/*
 * String codes that the phone passes to ISipCallBack. The rs values arrive through
 * onRegisterState, and the cs values arrive as the state of a CallState given to onCallState.
 * JinglePhone writes the registration codes as literals with the same text. Hang reasons and codec
 * names are grouped alongside them.
 */
package com.gartemex.sip;

public class SipConst {
    public static final String REG_STATE_START = "rsStart";
    public static final String REG_STATE_COMPLETE = "rsComplete";
    public static final String REG_STATE_END = "rsEnd";

    /**
     * handleMessage produces all of these call states except csConnecting, which answer reports.
     */
    public static final String CALL_STATE_CALLING = "csCalling";
    public static final String CALL_STATE_REMOTE_RINGING = "csrRinging";
    public static final String CALL_STATE_REMOTE_ANSWER = "csrAnswer";
    public static final String CALL_STATE_REMOTE_HANG = "csrHang";
    public static final String CALL_STATE_CONNECTING = "csConnecting";
    public static final String CALL_STATE_INCOMING = "csIncoming";

    public static final String HANG_REASON_NORMAL = "hrNormal";
    public static final String HANG_REASON_SIP_SERVER_HANG = "hrSipServerHang";
    public static final String HANG_REASON_NO_NETWORK = "hrNoNetwork";

    public static final String SIP_CODEC_PCMU = "PCMU";
    public static final String SIP_CODEC_iLBC = "iLBC";

    public static final String SIP_CODEC_G729 = "G729";
}
