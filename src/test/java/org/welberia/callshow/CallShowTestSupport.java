/*
 * Used by the setUp of the callshow tests. reset waits out pending pool work, then clears the prop
 * singletons, static listener and target fields, remote prefs, the core run state, the settings
 * file and the shadow's service records. writeFile places config text in the files directory.
 */
package org.welberia.callshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.fantasy.core.CoreEnv;

import org.obvabex.common.thread.PoolWaiter;
import org.robolectric.RuntimeEnvironment;
import org.saturn.remote.config.PrefsHelper;
import org.welberia.callshow.data.CallStateHolder;
import org.welberia.callshow.prop.AdPosProp;
import org.welberia.callshow.prop.CallShowProp;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** Test aid: lets the application start's work finish, then clears what lives on between tests. */
public final class CallShowTestSupport {

    public static Context reset() throws Exception {
        // Waiting first keeps a pool task from an earlier start from writing after the clearing
        // below.
        PoolWaiter.waitForPool();
        // Each prop's private static instance field is nulled by reflection, so a later test does
        // not reuse a prop built over an earlier test's files.
        for (Class<?> c : new Class<?>[]{CallShowProp.class, AdPosProp.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        CallStateHolder.phoneStateListener = null;
        CallShowManager.targetClass = null;
        PrefsHelper.clear();
        // The run state goes back to 0, under which ActivationUtilsTest shows the install mark can
        // be stored.
        CoreEnv.setRunState(0);
        Context app = RuntimeEnvironment.getApplication();
        // commit, not apply, so the clear is written before the test goes on.
        app.getSharedPreferences("call_show_settings", Context.MODE_PRIVATE).edit().clear().commit();
        shadowOf((Application) app).clearStartedServices();
        // Stopped-service records are taken one by one until none remain, so a test sees only its
        // own stops.
        while (shadowOf((Application) app).getNextStoppedService() != null) {
        }
        return app;
    }

    /** Writes the updated copy of a config file, where FileUtil.openLatestFile reads it first. */
    public static void writeFile(Context app, String name, String text) throws Exception {
        // The file is written in UTF-8 into getFilesDir(), and any earlier copy is replaced whole.
        FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), name));
        out.write(text.getBytes("UTF-8"));
        out.close();
    }
}
