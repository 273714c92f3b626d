/*
 * Tests that the application start switches on the user-scene features that the report config file
 * asks for. Each run writes or deletes the config file, reloads it, clears the scene service's
 * started flag and runs the application's onCreate again, so each assertion reflects only that
 * start.
 */
package com.albeno.launcher.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.albeno.security.pro.SecurityApplication;
import com.config.prop.util.ConfigPropUtil;
import com.libscene.userscene.SceneService;
import com.libscene.userscene.config.SceneFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The config must be reloaded before onCreate so that the restart reads the new values;
     * resetting started keeps a flag left from an earlier start out of the result.
     */
    private void startWithConfig(String text) throws Exception {
        File file = new File(app.getFilesDir(), "user_scene_report.prop");
        if (text == null) {
            // Passing null deletes the file, so the start sees no config at all.
            file.delete();
        } else {
            FileWriter writer = new FileWriter(file);
            writer.write(text);
            writer.close();
        }
        ConfigPropUtil.handlePropFile(app, "user_scene_report.prop");
        SceneService.started = false;
        ((SecurityApplication) app).onCreate();
    }

    @Test
    public void theStartTurnsOnTheSceneReportsTheConfigAsksFor() throws Exception {
        // base_info=1 turns on FEATURE_BASE_INFO_REPORT alone and starts the service.
        startWithConfig("base_info=1\n");
        assertEquals(Collections.singleton(SceneFeature.FEATURE_BASE_INFO_REPORT), SceneService.enabledFeatures);
        assertTrue(SceneService.started);

        // Without the file no feature is enabled and the service stays stopped.
        startWithConfig(null);
        assertTrue(SceneService.enabledFeatures.isEmpty());
        assertFalse(SceneService.started);
    }
}
