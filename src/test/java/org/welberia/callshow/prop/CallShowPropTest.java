/*
 * Tests CallShowProp and AdPosProp after CallShowTestSupport.reset. Flags come from call_show.prop
 * and can be overridden by remote values set through PrefsHelper. A remote change also reaches the
 * stored settings and the protect service through a registered callback.
 */
package org.welberia.callshow.prop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvabex.common.thread.PoolWaiter;
import org.robolectric.RobolectricTestRunner;
import org.saturn.remote.config.PrefsHelper;
import org.welberia.callshow.CallShowManager;
import org.welberia.callshow.CallShowTestSupport;
import org.welberia.callshow.module.CallShowProtectService;
import org.welberia.callshow.module.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class CallShowPropTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = CallShowTestSupport.reset();
    }

    @Test
    public void remoteChangesReachTheSettingsThroughTheRegisteredCallback() throws Exception {
        // Setting MPE2HLs to -1 turns the stored ad state setting off right away, with no pool
        // wait.
        PrefsHelper.putInt("MPE2HLs", -1);
        assertFalse(SettingsStore.getBoolean(app, "ap_key_ad_state_enable", true));
        // The Wgu9nR change enables call show from the pool, so the test waits for the pool before
        // expecting the service start.
        PrefsHelper.putInt("Wgu9nR", 1);
        PoolWaiter.waitForPool();
        assertTrue(SettingsStore.getBoolean(app, "ap_key_settings_enable", false));
        assertEquals(CallShowProtectService.class.getName(),
                shadowOf((Application) app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void flagsReadTheFileThenTheRemoteValue() throws Exception {
        CallShowProp prop = CallShowProp.getInstance(app);
        // These values are read before any files copy of call_show.prop is written.
        assertTrue(prop.isGuidePermissionEnabled());
        assertFalse(prop.isCsEnabled());
        assertTrue(prop.isGuideControlEnabled());
        assertEquals(1, prop.getAdState());
        assertEquals(0, prop.getForceEnable());
        // 86,400,000 ms is 24 hours.
        assertEquals(86400000L, prop.getInterstitialIntervalMillis());
        // With cs.enable off, call show is not available.
        assertFalse(CallShowManager.isCallShowAvailable(app));

        // Writes cs.enable=1, a negative interstitial hours value and a guide value of 7. After
        // reload the interval still reads 86,400,000 ms, and the guide permission still reads
        // enabled.
        CallShowTestSupport.writeFile(app, "call_show.prop",
                "cs.enable=1\ncs.before.interstitial.ad.show.h=-3\ncall.show.g.p.e=7\n");
        prop.reload();
        // The stored settings are cleared, so availability is judged without them.
        app.getSharedPreferences("call_show_settings", Context.MODE_PRIVATE).edit().clear().commit();
        assertTrue(prop.isCsEnabled());
        assertTrue(CallShowManager.isCallShowAvailable(app));
        assertEquals(86400000L, prop.getInterstitialIntervalMillis());
        assertTrue(prop.isGuidePermissionEnabled());
        // A remote 0 under EGtX90 overrides the file and turns the guide permission off.
        PrefsHelper.putInt("EGtX90", 0);
        assertFalse(prop.isGuidePermissionEnabled());
    }

    @Test
    public void adPosFallsBackToTheDefault() throws Exception {
        // Only pos is present in the files copy of call_ad_pos.prop.
        CallShowTestSupport.writeFile(app, "call_ad_pos.prop", "pos=top\n");
        AdPosProp prop = AdPosProp.getInstance(app);
        assertEquals("top", prop.getStringOrDefault("pos", "x"));
        // A missing key returns the supplied default.
        assertEquals("x", prop.getStringOrDefault("missing", "x"));
    }
}
