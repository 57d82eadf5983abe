// Stand-in for pjsip's pjsua2 SWIG type org.pjsip.pjsua2.MediaConfig (media settings).
package org.pjsip.pjsua2;

public class MediaConfig {
    private long ecTailLen = 200;

    public void setEcTailLen(long ecTailLen) {
        this.ecTailLen = ecTailLen;
    }

    public long getEcTailLen() {
        return ecTailLen;
    }
}
