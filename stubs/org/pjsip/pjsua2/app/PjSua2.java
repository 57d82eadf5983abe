// Stand-in for pjsip's pjsua2 sample application class org.pjsip.pjsua2.app.PjSua2 (library endpoint
// and its accounts). Plain SIP stand-in: there is no SIP stack here, so accounts register nowhere and
// calls go nowhere, but the observer hears the states a SIP stack would report.
package org.pjsip.pjsua2.app;

import org.pjsip.pjsua2.AccountConfig;

import java.util.ArrayList;

public class PjSua2 {
    /** The observer of the library's events, shared with the accounts and calls. */
    static MyAppObserver observer;

    public ArrayList<MyAccount> accList = new ArrayList<MyAccount>();

    public void init(MyAppObserver obs, String appDir) {
        observer = obs;
    }

    public MyAccount addAcc(AccountConfig cfg) {
        MyAccount account = new MyAccount(cfg);
        accList.add(account);
        account.register();
        return account;
    }

    public void deinit() {
        accList.clear();
        observer = null;
    }
}
