// Stand-in for pjsip's pjsua2 SWIG type org.pjsip.pjsua2.CallSetting (per-call flags).
package org.pjsip.pjsua2;

public class CallSetting {
    private long flag;

    public void setFlag(long flag) {
        this.flag = flag;
    }
}
