/*
 * Tests how CallShowManager starts and stops CallShowProtectService, driven by the application's
 * onCreate or by the user switch. It also tests the phone-state listener that requests the call
 * show guide after a call. setUp clears what earlier tests left behind through
 * CallShowTestSupport.reset. Work started by onCreate, enableCallShow and init runs on the
 * ThreadPool, so each test waits with PoolWaiter before reading the shadow's service records.
 */
package org.welberia.callshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.albeno.security.pro.SecurityApplication;
import com.fantasy.manager.FeatureManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvabex.common.thread.PoolWaiter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.saturn.remote.config.PrefsHelper;
import org.welberia.callshow.data.CallStateHolder;
import org.welberia.callshow.module.CallShowProtectService;
import org.welberia.callshow.module.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class CallShowManagerTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = CallShowTestSupport.reset();
    }

    /**
     * Returns the class name of the service component that an intent targets.
     */
    private static String service(android.content.Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void startStopsProtectServiceWhileCallShowIsOff() throws Exception {
        ((SecurityApplication) app).onCreate();
        PoolWaiter.waitForPool();
        // A first start with nothing stored sets the first-run flag, stores call show as off, and
        // stops the protect service.
        assertEquals(CallShowProtectService.class.getName(), service(shadowOf((SecurityApplication) app).getNextStoppedService()));
        assertTrue(SettingsStore.getBoolean(app, "ap_key_settings_first", false));
        assertFalse(SettingsStore.getBoolean(app, "ap_key_settings_enable", true));
        // packageName is filled in from the application during start.
        assertEquals(app.getPackageName(), CallShowManager.packageName);
    }

    @Test
    public void startRunsProtectServiceOnceInstalledAppIsMarked() throws Exception {
        // With the first run done, call show on and installed_app marked, start runs the service
        // instead of stopping it.
        SettingsStore.setBoolean(app, "ap_key_settings_first", true);
        SettingsStore.setBoolean(app, "ap_key_settings_enable", true);
        SettingsStore.setBoolean(app, "installed_app", true);
        ((SecurityApplication) app).onCreate();
        PoolWaiter.waitForPool();
        assertEquals(CallShowProtectService.class.getName(), service(shadowOf((SecurityApplication) app).getNextStartedService()));
    }

    @Test
    public void userSwitchStartsAndStopsProtectService() throws Exception {
        // enableCallShow stores the setting right away and starts the service from the pool.
        CallShowManager.enableCallShow(app);
        PoolWaiter.waitForPool();
        assertTrue(SettingsStore.getBoolean(app, "ap_key_settings_enable", false));
        assertEquals(CallShowProtectService.class.getName(), service(shadowOf((SecurityApplication) app).getNextStartedService()));
        // Turning the switch off stops the service with no pool wait, so that stop is already
        // recorded when the next line checks.
        CallShowManager.setCallShowEnabled(app, false);
        assertEquals(CallShowProtectService.class.getName(), service(shadowOf((SecurityApplication) app).getNextStoppedService()));
    }

    @Test
    public void guideListenerAsksForCallShowAfterACallAndDetachesWhenGuideIsOff() throws Exception {
        CallShowManager.init(app);
        PoolWaiter.waitForPool();
        // Lets the tasks posted to the main looper during init run before the listener is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        assertSame(CallStateHolder.phoneStateListener, tm.getListener());
        assertEquals(PhoneStateListener.LISTEN_CALL_STATE, tm.getEventFlags());

        // Cleared so that only a request made after this call can show up.
        FeatureManager.lastRequest = null;
        // A ringing call that then goes idle counts as a finished call. The guide request is made
        // once the main looper runs.
        tm.setCallState(TelephonyManager.CALL_STATE_RINGING, "1");
        tm.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FM_265", FeatureManager.lastRequest);

        // A remote value of 0 under EGtX90 turns the guide off. After refreshState the listener
        // stops receiving events, shown by LISTEN_NONE.
        PrefsHelper.putInt("EGtX90", 0);
        CallShowManager.refreshState();
        assertEquals(PhoneStateListener.LISTEN_NONE, tm.getEventFlags());
    }
}
