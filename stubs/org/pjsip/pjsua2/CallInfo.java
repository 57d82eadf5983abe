// Stand-in for pjsip's pjsua2 SWIG type org.pjsip.pjsua2.CallInfo (a snapshot of a call's state).
package org.pjsip.pjsua2;

public class CallInfo {
    private final String remoteUri;
    private final pjsip_inv_state state;
    private final CallSetting setting;
    private final String lastReason;

    public CallInfo(String remoteUri, pjsip_inv_state state, CallSetting setting, String lastReason) {
        this.remoteUri = remoteUri;
        this.state = state;
        this.setting = setting;
        this.lastReason = lastReason;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public pjsip_inv_state getState() {
        return state;
    }

    public String getStateText() {
        return state.text();
    }

    public CallSetting getSetting() {
        return setting;
    }

    /**
     * Always gives an empty list, unlike pjsua2, which lists each media stream of the call.
     */
    public CallMediaInfoVector getMedia() {
        return new CallMediaInfoVector();
    }

    public String getLastReason() {
        return lastReason;
    }
}
