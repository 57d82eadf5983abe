/*
 * Declares the callbacks an implementer receives for registration results, incoming calls, call
 * and media state changes, buddy state and DTMF digits.
 */
package org.pjsip.pjsua2.app;

import org.pjsip.pjsua2.pjsip_status_code;

public interface MyAppObserver {
    public void notifyRegState(pjsip_status_code code, String reason,
			       int expiration);
    public void notifyIncomingCall(MyCall call);
    public void notifyCallState(MyCall call);
    public void notifyCallMediaState(MyCall call);
    public void notifyBuddyState(MyBuddy buddy);
    public void notifyDTMFState(String DTMF);
}
