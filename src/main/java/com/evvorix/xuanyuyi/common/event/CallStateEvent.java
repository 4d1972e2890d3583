package com.evvorix.xuanyuyi.common.event;

/**
 * Call state change; state 1 means a call is going on in the background.
 */
public class CallStateEvent {
    public int state;

    public CallStateEvent(int state) {
        this.state = state;
    }
}
