/*
 * Runs CallShowProtectService through Robolectric's ServiceController. While created, the service
 * keeps one PhoneListenerReceiver registered for phone state changes. A ringing call with a number
 * starts the target activity and passes it the caller's info. phoneReceivers counts those
 * registrations in the shadow and is checked after create and after destroy.
 */
package org.welberia.callshow.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.welberia.callshow.CallShowManager;
import org.welberia.callshow.CallShowTestSupport;
import org.welberia.callshow.model.CallerInfo;

@RunWith(RobolectricTestRunner.class)
public class CallShowProtectServiceTest {

    /**
     * Counts registered PhoneListenerReceiver instances whose filter includes
     * ACTION_PHONE_STATE_CHANGED.
     */
    private static int phoneReceivers(ShadowApplication app) {
        int n = 0;
        for (ShadowApplication.Wrapper w : app.getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof PhoneListenerReceiver
                    && w.intentFilter.hasAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void serviceShowsTheCallerOfARingingCallUntilDestroyed() throws Exception {
        Context app = CallShowTestSupport.reset();
        ShadowApplication shadowApp = shadowOf((Application) app);
        // create alone registers exactly one such receiver.
        ServiceController<CallShowProtectService> service = Robolectric.buildService(CallShowProtectService.class).create();
        assertEquals(1, phoneReceivers(shadowApp));

        // targetClass picks which activity is started for a call.
        CallShowManager.targetClass = Activity.class;
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        shadowOf(Looper.getMainLooper()).idle();
        // An off-hook state starts no activity.
        assertNull(shadowApp.getNextStartedActivity());
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent shown = shadowApp.getNextStartedActivity();
        assertEquals(Activity.class.getName(), shown.getComponent().getClassName());
        // The incoming number reaches the started activity inside the caller_info extra.
        assertEquals("5551234", ((CallerInfo) shown.getSerializableExtra("caller_info")).phoneNumber);

        // destroy unregisters the receiver, leaving none.
        service.destroy();
        assertEquals(0, phoneReceivers(shadowApp));
    }
}
