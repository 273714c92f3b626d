/*
 * Tests ActivationUtils and CallShowProtectReceiver. It covers when the installed_app mark is
 * stored, which running protect services count, and when activation falls due. Each test starts
 * from CallShowTestSupport.reset. The due check combines the stored first_active_time, the hours
 * read from call_show.prop, and the remote value DHxy7vp.
 */
package org.welberia.callshow.activate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fantasy.core.CoreEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.saturn.remote.config.PrefsHelper;
import org.welberia.callshow.CallShowManager;
import org.welberia.callshow.CallShowTestSupport;
import org.welberia.callshow.module.SettingsStore;
import org.welberia.callshow.prop.CallShowProp;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ActivationUtilsTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = CallShowTestSupport.reset();
    }

    @Test
    public void packageAddedBroadcastMarksInstalledAppUnlessCoreStateStops() {
        // Robolectric registers the manifest filter without its data scheme, so the broadcast goes without data.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED);
        // With core run state 1, the package-added broadcast stores nothing.
        CoreEnv.setRunState(1);
        app.sendBroadcast(added);
        shadowOf(Looper.getMainLooper()).idle();
        // Calling the receiver directly with a null intent stores nothing, in either run state.
        new CallShowProtectReceiver().onReceive(app, null);
        assertFalse(SettingsStore.getBoolean(app, "installed_app", false));
        CoreEnv.setRunState(0);
        new CallShowProtectReceiver().onReceive(app, null);
        assertFalse(SettingsStore.getBoolean(app, "installed_app", false));
        // Only the package-added broadcast under run state 0 stores the mark, once the main looper
        // has delivered it.
        app.sendBroadcast(added);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SettingsStore.getBoolean(app, "installed_app", false));
    }

    @Test
    public void onlyAnotherAppsProtectServiceCounts() {
        // Services from this app's own package are not counted, and the check compares against
        // packageName set here.
        CallShowManager.packageName = app.getPackageName();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName("other.pkg", "org.welberia.callshow.module.CallShowProtectService");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Collections.singletonList(info));
        // The same class name under another package counts as running.
        assertTrue(ActivationUtils.isServiceRunning(app));
        info.service = new ComponentName(app.getPackageName(), "org.welberia.callshow.module.CallShowProtectService");
        // After the component is switched to this app's own package, the next check no longer
        // counts it.
        assertFalse(ActivationUtils.isServiceRunning(app));
    }

    @Test
    public void activationIsDueAfterTheConfiguredHours() throws Exception {
        // The first call stores the current time as first_active_time and is not yet due.
        assertFalse(ActivationUtils.isActivationDue(app));
        assertNotEquals(0, SettingsStore.getLong(app, "first_active_time"));
        long hour = 3600000L;
        // 25 hours back is due and 23 hours back is not, so the default threshold lies between
        // those two values.
        SettingsStore.setLong(app, "first_active_time", System.currentTimeMillis() - 25 * hour);
        assertTrue(ActivationUtils.isActivationDue(app));
        SettingsStore.setLong(app, "first_active_time", System.currentTimeMillis() - 23 * hour);
        assertFalse(ActivationUtils.isActivationDue(app));
        // Writing limit.no.disturb.h=2 to the files copy and reloading makes the same 23 hours
        // due.
        CallShowTestSupport.writeFile(app, "call_show.prop", "limit.no.disturb.h=2\n");
        CallShowProp.getInstance(app).reload();
        assertTrue(ActivationUtils.isActivationDue(app));
        // A remote value of -5 under DHxy7vp makes the check not due again, despite the file's 2
        // hours.
        PrefsHelper.putInt("DHxy7vp", -5);
        assertFalse(ActivationUtils.isActivationDue(app));
    }
}
