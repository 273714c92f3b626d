/*
 * Checks that the prop-file getters return the value from the bundled config or else the caller's
 * default, and that a file in the app's files directory keeps its first values until
 * handlePropFile is called.
 */
package com.config.prop.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class ConfigPropUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void gettersGiveTheFileValueOrTheDefault() {
        // Both values come from lockerlibs_config.prop, while a missing key or a missing file
        // returns the default passed in.
        assertEquals(3600, ConfigPropUtil.getLong(context, "lockerlibs_config.prop", "card_apps_cleaner_gap", 0));
        assertEquals(3, ConfigPropUtil.getInt(context, "lockerlibs_config.prop", "card_apps_cleaner_times", 0));
        assertEquals("x", ConfigPropUtil.getString(context, "lockerlibs_config.prop", "missing", "x"));
        assertEquals(0.5f, ConfigPropUtil.getFloat(context, "none.prop", "possibility", 0.5f), 0);
    }

    @Test
    public void anUpdatedFileIsReadAfterHandlePropFile() throws Exception {
        File file = new File(context.getFilesDir(), "handled.prop");
        FileWriter writer = new FileWriter(file);
        writer.write("a=1\n");
        writer.close();
        // The first read loads a=1 from the file in getFilesDir.
        assertEquals(1, ConfigPropUtil.getInt(context, "handled.prop", "a", 0));
        writer = new FileWriter(file);
        writer.write("a=2\n");
        writer.close();
        // Rewriting the file alone still gives 1 because the earlier values are kept; after
        // handlePropFile the next read returns 2.
        assertEquals(1, ConfigPropUtil.getInt(context, "handled.prop", "a", 0));
        ConfigPropUtil.handlePropFile(context, "handled.prop");
        assertEquals(2, ConfigPropUtil.getInt(context, "handled.prop", "a", 0));
    }
}
