// Stand-in for pjsip's pjsua2 SWIG type org.pjsip.pjsua2.CallOpParam (parameters of a call operation).
package org.pjsip.pjsua2;

public class CallOpParam {
    private pjsip_status_code statusCode;
    private long options;
    private CallSetting opt = new CallSetting();

    public CallOpParam() {
    }

    /**
     * Ignores the flag, unlike pjsua2, which then loads default call settings.
     */
    public CallOpParam(boolean useDefaultCallSetting) {
    }

    public void setStatusCode(pjsip_status_code statusCode) {
        this.statusCode = statusCode;
    }

    public pjsip_status_code getStatusCode() {
        return statusCode;
    }

    public void setOptions(long options) {
        this.options = options;
    }

    public void setOpt(CallSetting opt) {
        this.opt = opt;
    }
}
