// Stand-in for pjsip's pjsua2 SWIG type org.pjsip.pjsua2.BuddyConfig (a buddy's address).
package org.pjsip.pjsua2;

public class BuddyConfig {
    private String uri = "";

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
