/*
 * Checks under Robolectric's application context that a string written with PreferenceUtils reads
 * back unchanged and that a key never written returns its default as text.
 */
package com.norterio.weather.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    @Test
    public void storesStringsAndStringifiesDefaults() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putPreference(app, "k", "v");
        assertEquals("v", PreferenceUtils.getPreference(app, "k", null));
        // Key "x" was never stored, so the integer default -1 is expected back as the string "-1".
        assertEquals("-1", PreferenceUtils.getPreference(app, "x", -1));
    }
}
