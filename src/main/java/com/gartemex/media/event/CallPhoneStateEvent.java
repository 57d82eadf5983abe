package com.gartemex.media.event;

/**
 * Posted on the default EventBus by CallRecordHelper when the recorded call changes state.
 */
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
