// Stand-in for pjsip's pjsua2 sample application class org.pjsip.pjsua2.app.MyAccount (a SIP account).
// With no registrar to reach, an account that names one is taken as registered at once; one without
// a registrar sends nothing and hears nothing.
package org.pjsip.pjsua2.app;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.pjsip_status_code;

import java.util.ArrayList;

public class MyAccount {
    public AccountConfig cfg;
    public ArrayList<MyBuddy> buddyList = new ArrayList<MyBuddy>();

    public MyAccount(AccountConfig config) {
        cfg = config;
    }

    public void modify(AccountConfig config) {
        cfg = config;
        register();
    }

    void register() {
        String idUri = cfg.getIdUri();
        String registrarUri = cfg.getRegConfig().getRegistrarUri();
        boolean named = idUri != null && idUri.length() > 0 && registrarUri != null && registrarUri.length() > 0;
        if (named && PjSua2.observer != null) {
            PjSua2.observer.notifyRegState(pjsip_status_code.PJSIP_SC_OK, "OK",
                    (int) cfg.getRegConfig().getTimeoutSec());
        }
    }
}
