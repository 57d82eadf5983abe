// Stand-in for pjsip's pjsua2 SWIG type org.pjsip.pjsua2.AccountSipConfig (holds the credentials).
package org.pjsip.pjsua2;

public class AccountSipConfig {
    private final AuthCredInfoVector authCreds = new AuthCredInfoVector();

    public AuthCredInfoVector getAuthCreds() {
        return authCreds;
    }
}
