/*
 * Checks that ads are allowed by default and become disallowed once a prop file with ads_mode=0 is
 * written to the files directory and loaded through ConfigPropUtil. The same checker instance
 * answers both times, so its result follows the config that is loaded when it is asked.
 */
package com.sellelia.aar.applock.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.config.prop.util.ConfigPropUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class AdsStatusCheckerTest {

    @Test
    public void adsAllowedUnlessConfigSaysMode0() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AdsStatusChecker checker = new AdsStatusChecker(app);
        assertTrue(checker.isAdsAllowed());
        try (FileWriter writer = new FileWriter(new File(app.getFilesDir(), "applock_prop.prop"))) {
            writer.write("ads_mode=0");
        }
        ConfigPropUtil.handlePropFile(app, "applock_prop.prop");
        assertFalse(checker.isAdsAllowed());
    }
}
