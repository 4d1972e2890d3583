package com.evvorix.xuanyuyi.common.event;

/**
 * Posted when a phone call goes off hook, so a running video call ends.
 */
public class PhoneStateEvent {
    public boolean offHook;

    public PhoneStateEvent(boolean offHook) {
        this.offHook = offHook;
    }
}
