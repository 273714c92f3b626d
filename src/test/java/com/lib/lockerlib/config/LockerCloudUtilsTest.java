/*
 * Checks that card settings looked up by card number come from the bundled lockerlibs_config.prop,
 * and that AssetProperties falls back to defaults for a missing key, a null context or a missing
 * asset.
 */
package com.lib.lockerlib.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockerCloudUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cardSettingsComeFromTheShippedConfig() {
        // Cards 5, 7, 11 and 4 read their gap, times, switch, position and day from the bundled
        // file.
        assertEquals(3600, LockerCloudUtils.getGap(context, 5));
        assertEquals(3, LockerCloudUtils.getTimes(context, 7));
        assertTrue(LockerCloudUtils.isSwitchOn(context, 5));
        assertEquals(2, LockerCloudUtils.getPos(context, 11));
        assertEquals(1, LockerCloudUtils.getDay(context, 4));
        // Card 12 has no entries, giving gap 0 and the switch off.
        assertEquals(0, LockerCloudUtils.getGap(context, 12));
        assertFalse(LockerCloudUtils.isSwitchOn(context, 12));
    }

    @Test
    public void missingFileOrKeyGivesDefaults() {
        assertEquals(0, new AssetProperties(context, "lockerlibs_config.prop").getLong("missing"));
        // With a null context the default 4 passed in is returned instead of any file value.
        assertEquals(4, new AssetProperties(null, "lockerlibs_config.prop").getInt("card_anti_virus_times", 4));
        assertEquals(0, new AssetProperties(context, "absent.prop").getLong("card_anti_virus_gap"));
    }
}
