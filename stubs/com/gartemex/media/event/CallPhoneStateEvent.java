// Stand-in for the phone-state event of the com.gartemex.media call library (not served by a
// registry): the event carries the state of the phone call, and each state has the int that the
// app stores under "sale_clue_call_phone_state". Called members only.
package com.gartemex.media.event;

public class CallPhoneStateEvent {

    public enum PhoneState {
        CALL_ING(1), CALL_END(2), CALL_FAILURE(3);

        private final int state;

        PhoneState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    private final PhoneState phoneState;

    public CallPhoneStateEvent(PhoneState phoneState) {
        this.phoneState = phoneState;
    }

    public PhoneState getPhoneState() {
        return phoneState;
    }
}
