/*
 * Tests SecurityDispatcher: the application's own start makes dispatched events reach a per-event
 * counter in shared preferences. With a test callback installed, each send method maps to one
 * callback method, and once the callback is set to null every send and flush is dropped.
 */
package com.albeno.launcher.servicebridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.albeno.security.pro.SecurityApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecurityDispatcherTest {

    /**
     * The counter is stored under the event number as a string key and reads 0 when it was never
     * recorded.
     */
    private static long recorded(Context app, int event) {
        return app.getSharedPreferences("stats_recorder", Context.MODE_PRIVATE).getLong(String.valueOf(event), 0);
    }

    @Test
    public void applicationStartRecordsDispatchedEvents() {
        Context app = RuntimeEnvironment.getApplication();
        // The counting relies on the test application being SecurityApplication, whose start did
        // the setup.
        assertTrue(app instanceof SecurityApplication);
        SecurityDispatcher.sendEventWithValue(app, 10600, 1);
        SecurityDispatcher.sendCode(app, 10600);
        SecurityDispatcher.sendCode(app, 10600);
        SecurityDispatcher.flush();
        // One value event with value 1 and two plain codes for the same event leave 3 recorded
        // after the flush.
        assertEquals(3, recorded(app, 10600));
    }

    @Test
    public void forwardsEachKindAndDropsWithoutCallback() {
        final List<String> got = new ArrayList<>();
        SecurityDispatcher.setCallback(new SecurityCallback() {
            public void onEventWithValue(Context context, int event, int val) { got.add(event + "=" + val); }
            public void onEvent(Context context, int event) { got.add("code " + event); }
            // It throws after it records, so the test only gets past this point if flush absorbs
            // an exception from the callback.
            public void onFlush() { got.add("flush"); throw new IllegalStateException(); }
        });
        Context app = RuntimeEnvironment.getApplication();
        SecurityDispatcher.sendEventWithValue(app, 10059, 3);
        // sendEvent arrives as onEventWithValue with value 1, while sendCode arrives as onEvent.
        SecurityDispatcher.sendEvent(app, 10060);
        SecurityDispatcher.sendCode(app, 10061);
        SecurityDispatcher.flush();
        // With the callback cleared, the later send and flush add nothing and must not throw.
        SecurityDispatcher.setCallback(null);
        SecurityDispatcher.sendEvent(app, 10062);
        SecurityDispatcher.flush();
        assertEquals("[10059=3, 10060=1, code 10061, flush]", got.toString());
    }
}
