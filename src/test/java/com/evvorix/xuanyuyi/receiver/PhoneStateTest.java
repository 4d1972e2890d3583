/*
 * Checks that the phone-state receiver turns only an off-hook call state into a PhoneStateEvent on
 * the default EventBus. Each call state is set on the shadow TelephonyManager and
 * ACTION_PHONE_STATE_CHANGED is broadcast, then the test counts what a registered subscriber
 * received.
 */
package com.evvorix.xuanyuyi.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.evvorix.xuanyuyi.common.event.PhoneStateEvent;

import backend.AppTestBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateTest extends AppTestBase {

    /**
     * EventBus calls onPhoneStateEvent for each posted PhoneStateEvent once the instance is
     * registered, so events collects everything the receiver posts.
     */
    public static class CallScreen {
        final List<PhoneStateEvent> events = new ArrayList<>();

        @Subscribe
        public void onPhoneStateEvent(PhoneStateEvent event) {
            events.add(event);
        }
    }

    @Test
    public void onlyAnOffHookPhonePostsThePhoneStateEvent() {
        CallScreen screen = new CallScreen();
        EventBus.getDefault().register(screen);
        Application app = RuntimeEnvironment.getApplication();
        // Ringing and idle come before off-hook, so a single event can only have come from the
        // off-hook state.
        int[] states = {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_IDLE, TelephonyManager.CALL_STATE_OFFHOOK};
        for (int state : states) {
            Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            // Delivers this broadcast before the next state is set, so each delivery reads its own
            // call state.
            ShadowLooper.idleMainLooper();
        }
        // Exactly one event: the ringing and idle broadcasts must post nothing.
        assertEquals(1, screen.events.size());
        assertEquals(true, screen.events.get(0).offHook);
    }
}
