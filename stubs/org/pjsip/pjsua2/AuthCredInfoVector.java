// Stand-in for pjsip's pjsua2 SWIG type org.pjsip.pjsua2.AuthCredInfoVector (an account's credentials).
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.List;

public class AuthCredInfoVector {
    private final List<AuthCredInfo> items = new ArrayList<AuthCredInfo>();

    public void clear() {
        items.clear();
    }

    public void add(AuthCredInfo info) {
        items.add(info);
    }
}
