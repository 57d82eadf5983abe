// Stand-in for pjsip's pjsua2 SWIG type org.pjsip.pjsua2.pjsip_inv_state (INVITE session states).
package org.pjsip.pjsua2;

/**
 * Lacks pjsua2's NULL, INCOMING, EARLY and CONNECTING states.
 */
public enum pjsip_inv_state {
    PJSIP_INV_STATE_CALLING(1, "CALLING"),
    PJSIP_INV_STATE_CONFIRMED(5, "CONFIRMED"),
    PJSIP_INV_STATE_DISCONNECTED(6, "DISCONNECTED");

    private final int value;
    private final String text;

    pjsip_inv_state(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public int swigValue() {
        return value;
    }

    String text() {
        return text;
    }
}
