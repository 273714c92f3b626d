/*
 * Tests the Neptune callback that the application registers at start: an updated file is routed by
 * its name to the updater for it, and a successful activation schedules the survey. A plain .prop
 * file is reloaded into ConfigPropUtil, while the locker config runs a task on a thread pool that
 * the test waits on. Activation schedules a delayed survey task unless the questionnaire was
 * already shown, and a failure inside it is passed to CrashReporter instead of being thrown.
 */
package com.albeno.security.pro.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.albeno.security.pro.R;
import com.config.prop.util.ConfigPropUtil;
import com.survey.sdk.notify.SurveyConfig;

import crash.reporter.CrashReporter;
import locker.config.LockerConfigUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.neptune.Neptune;
import org.neptune.bean.ActivationBean;
import org.neptune.callback.NeptuneCallback;
import org.obvabex.common.thread.PoolWaiter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NeptuneEventHandlerTest {

    @Test
    public void pushedFilesGoToTheirUpdater() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NeptuneCallback callback = Neptune.getCallback();
        // Before the file exists, the key reads its default of 0.
        assertEquals(0, ConfigPropUtil.getInt(app, "neptune_test.prop", "k", 0));
        FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "neptune_test.prop"));
        out.write("k=5\n".getBytes("UTF-8"));
        out.close();
        // Only the file name counts: the directory in the path differs from the files directory,
        // yet the file written there is reloaded, giving 5.
        callback.onFileUpdate("/x/neptune_test.prop");
        assertEquals(5, ConfigPropUtil.getInt(app, "neptune_test.prop", "k", 0));

        LockerConfigUpdater.lastRun = null;
        callback.onFileUpdate("/x/locker_cg.prop");
        // The locker task runs on the pool, so the test must wait for the pool before reading
        // lastRun.
        PoolWaiter.waitForPool();
        assertEquals("CgTask", LockerConfigUpdater.lastRun);
    }

    @Test
    public void activationSchedulesTheSurveyOnce() {
        Context app = RuntimeEnvironment.getApplication();
        NeptuneCallback callback = Neptune.getCallback();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        ActivationBean bean = new ActivationBean();
        bean.clientId = "c1";
        SurveyConfig.DelayTask.last = null;
        callback.onActivateSuccess(bean);
        SurveyConfig.DelayTask task = SurveyConfig.DelayTask.last;
        // Cancelled so the delayed task cannot fire after the test; its fields can still be read.
        task.cancel();
        assertEquals(R.drawable.notify_small_logo, task.config.iconResId);
        assertEquals("a1", task.request.androidId);
        assertEquals("c1", task.request.clientId);
        assertEquals(480, task.request.interval);

        SurveyConfig.DelayTask.last = null;
        // Once the questionnaire has been shown, activation schedules no task.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_questionnaire_before", true).commit();
        callback.onActivateSuccess(bean);
        assertNull(SurveyConfig.DelayTask.last);
        CrashReporter.lastReported = null;
        // A null bean ends in a NullPointerException that is reported and not thrown to the
        // caller.
        callback.onActivateSuccess(null);
        assertTrue(CrashReporter.lastReported instanceof NullPointerException);
    }
}
