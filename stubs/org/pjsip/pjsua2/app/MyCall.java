// Stand-in for pjsip's pjsua2 sample application class org.pjsip.pjsua2.app.MyCall (one SIP call).
// No SIP stack carries the call: an outgoing call is reported as calling and then, reaching no one,
// as disconnected with "Request Timeout"; answering confirms a call, hanging up disconnects it.
package org.pjsip.pjsua2.app;

import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallSetting;
import org.pjsip.pjsua2.StreamInfo;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

public class MyCall {
    private final MyAccount account;
    private final int callId;
    private final CallSetting setting = new CallSetting();
    private String remoteUri = "";
    private pjsip_inv_state state = pjsip_inv_state.PJSIP_INV_STATE_CALLING;
    private String lastReason = "";

    public MyCall(MyAccount acc, int callId) {
        this.account = acc;
        this.callId = callId;
    }

    public void makeCall(String dstUri, CallOpParam prm) {
        remoteUri = dstUri;
        changeState(pjsip_inv_state.PJSIP_INV_STATE_CALLING, "");
        changeState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, "Request Timeout");
    }

    public void answer(CallOpParam prm) {
        if (state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED
                && prm.getStatusCode() == pjsip_status_code.PJSIP_SC_OK) {
            changeState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, "OK");
        }
    }

    public void hangup(CallOpParam prm) {
        if (state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
            changeState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED,
                    prm.getStatusCode() == pjsip_status_code.PJSIP_SC_DECLINE ? "Decline" : "Normal call clearing");
        }
    }

    /** There is no media to hold: the call stays as it is. */
    public void setHold(CallOpParam prm) {
    }

    /** There is no media to resume: the call stays as it is. */
    public void reinvite(CallOpParam prm) {
    }

    public CallInfo getInfo() {
        return new CallInfo(remoteUri, state, setting, lastReason);
    }

    public StreamInfo getStreamInfo(long medIdx) {
        throw new IllegalStateException("call " + callId + " has no media stream " + medIdx);
    }

    /** Releases the call; nothing is held for it outside this object. */
    public void delete() {
    }

    private void changeState(pjsip_inv_state newState, String reason) {
        state = newState;
        lastReason = reason;
        if (PjSua2.observer != null) {
            PjSua2.observer.notifyCallState(this);
        }
    }
}
