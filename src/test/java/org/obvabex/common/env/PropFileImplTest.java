/*
 * Tests BasicProp and AutoReloadProp, which read key=value config files and prefer the updated
 * copy in the app's files directory over the bundled asset. write() puts text into that directory.
 * Each test then builds a prop over the file and reads typed values, calls reload, or signals
 * PropFileImpl.onFileUpdate and waits for the new value.
 */
package org.obvabex.common.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class PropFileImplTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes into getFilesDir(), the place where a prop looks first for the updated copy of its
     * file.
     */
    private void write(String name, String text) throws Exception {
        FileWriter writer = new FileWriter(new File(context.getFilesDir(), name));
        writer.write(text);
        writer.close();
    }

    @Test
    public void readsTheUpdatedCopyWithDefaultsForMissingOrBadValues() throws Exception {
        write("t.prop", "k=5\nx=abc\nh1=host.one\n");
        BasicProp prop = new BasicProp(context, "t.prop");
        assertEquals(5, prop.getInt("k", 0));
        // x holds abc, which is not a number, so getLong returns the default 7 instead of failing.
        assertEquals(7, prop.getLong("x", 7));
        assertEquals(7, prop.getLong("missing", 7));
        assertEquals(2.5f, prop.getFloat("missing", 2.5f), 0);
        // h1 is the only host entry written, and host.one is the expected pick.
        assertEquals("host.one", prop.getRandomHost("h", 1));
        // A prop over a file name that was never written returns null for a key.
        assertNull(new BasicProp(context, "absent.prop").get("k"));
    }

    @Test
    public void theUpdatedCopyWinsOverTheAssetAfterReload() throws Exception {
        BasicProp prop = new BasicProp(context, "lockerlibs_config.prop");
        // No files copy exists yet, so this value comes from the bundled asset.
        assertEquals(3600, prop.getLong("card_wifi_scanner_gap", 0));
        write("lockerlibs_config.prop", "card_wifi_scanner_gap=10\n");
        // reload() makes the prop read its file again, and this time the files copy written above
        // is found first.
        prop.reload();
        assertEquals(10, prop.getLong("card_wifi_scanner_gap", 0));
    }

    @Test
    public void aRegisteredAutoReloadPropReloadsOnFileUpdate() throws Exception {
        write("auto.prop", "v=1\n");
        AutoReloadProp prop = new AutoReloadProp(context, "auto.prop") {
        };
        write("auto.prop", "v=2\n");
        // The prop built above is registered under auto.prop, so this update notice reaches it.
        PropFileImpl.onFileUpdate(context, "auto.prop");
        // The reload does not finish on the test thread, so the loop polls up to 100 times at 20
        // ms each, about two seconds, for the new value.
        for (int i = 0; i < 100 && prop.getInt("v", 0) != 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, prop.getInt("v", 0));
    }
}
