// Stand-in for pjsip's pjsua2 SWIG type org.pjsip.pjsua2.StreamInfo (one media stream).
package org.pjsip.pjsua2;

public class StreamInfo {
    private final String codecName;

    public StreamInfo(String codecName) {
        this.codecName = codecName;
    }

    public String getCodecName() {
        return codecName;
    }
}
