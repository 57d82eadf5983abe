// Stand-in for pjsip's pjsua2 sample application class org.pjsip.pjsua2.app.MyBuddy (a presence buddy).
// There is no presence server, so a buddy is always offline.
package org.pjsip.pjsua2.app;

import org.pjsip.pjsua2.BuddyConfig;

public class MyBuddy {
    public BuddyConfig cfg;

    public MyBuddy(BuddyConfig config) {
        cfg = config;
    }

    public String getStatusText() {
        return "Offline";
    }
}
