/*
 * Checks that UrlProtectorSwitch reads off in a fresh app and reads on once the default shared
 * preference "url_protector_enable" holds true.
 */
package com.pribetix.accessibility.monitor.up.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlProtectorSwitchTest {

    @Test
    public void protectionIsOffUntilTheUserTurnsItOn() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(UrlProtectorSwitch.isEnabled(context));
        // commit writes synchronously, so the next isEnabled call already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("url_protector_enable", true).commit();
        assertTrue(UrlProtectorSwitch.isEnabled(context));
    }
}
