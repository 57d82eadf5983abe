// Stand-in for pjsip's pjsua2 SWIG type org.pjsip.pjsua2.CallMediaInfoVector (a call's media streams).
package org.pjsip.pjsua2;

public class CallMediaInfoVector {
    /** The stand-in carries no audio, so a call has no media streams. */
    public long size() {
        return 0;
    }
}
