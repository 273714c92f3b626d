/*
 * Tests the float-window and permission-guide helpers against the usage-access app op and the
 * default shared preferences. setUsageAccess sets the op mode for this app, steps builds a guide
 * step list, and the tests check which step the guide picks next and which timestamp and counter
 * it stores.
 */
package com.albeno.security.pro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PermissionStateTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets the GET_USAGE_STATS op for this process's uid and package name, the state the helpers
     * under test are expected to read.
     */
    private void setUsageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), mode);
    }

    /**
     * Wraps each key in an entry with value 0, the shape nextGuideStep takes; an ArrayList is used
     * because nextGuideStep may remove entries from it.
     */
    private static List<Map.Entry<Integer, Long>> steps(int... keys) {
        List<Map.Entry<Integer, Long>> steps = new ArrayList<Map.Entry<Integer, Long>>();
        for (int key : keys) {
            steps.add(new AbstractMap.SimpleEntry<Integer, Long>(key, 0L));
        }
        return steps;
    }

    @Test
    public void floatWindowFollowsTheStoredChoiceElseUsageAccess() {
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        // With no stored choice the result follows usage access; once false is stored under the
        // preference key, it wins even though usage access is allowed.
        assertFalse(FloatWindowUtil.isFloatWindowOpen(context));
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        assertTrue(FloatWindowUtil.isFloatWindowOpen(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("sp_key_is_open_float_window", false).commit();
        assertFalse(FloatWindowUtil.isFloatWindowOpen(context));
    }

    @Test
    public void nextGuideStepSkipsGrantedStepsAndStopsAtOnesThatCannotBeGuided() {
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        // With usage access ignored, step 0 is not granted and is returned first.
        assertEquals(0, PermissionGuideUtil.nextGuideStep(context, steps(0, 1)));
        // With only step 1 offered and nothing resolving its settings intent, -1 means no step can
        // be guided.
        assertEquals(-1, PermissionGuideUtil.nextGuideStep(context, steps(1)));

        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        // Registers a settings activity for the notification listener intent, so step 1 becomes
        // one the guide can open.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "NotificationAccessSettings";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), settings);
        List<Map.Entry<Integer, Long>> steps = steps(0, 1);
        // With usage access allowed, step 0 is skipped and step 1 returned; a size of 1 shows the
        // skipped step was removed from the caller's list.
        assertEquals(1, PermissionGuideUtil.nextGuideStep(context, steps));
        assertEquals(1, steps.size());
    }

    @Test
    public void guideMarkersAreStored() {
        PermissionGuideUtil.saveGuideInitTime(context);
        PermissionGuideUtil.increaseHomeEnterCount(context);
        PermissionGuideUtil.increaseHomeEnterCount(context);
        // The init time must fall within the last minute, which leaves room for a slow test run.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getLong("sp_key_guide_init_time", 0)
                > System.currentTimeMillis() - 60000);
        // Two calls give 2, so each call adds one to a count that starts from 0.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(context).getInt("sp_key_enter_home_count", 0));
    }
}
