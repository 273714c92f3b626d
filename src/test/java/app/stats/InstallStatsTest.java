/*
 * Robolectric tests of InstallStats.buildBundle: the fixed event fields it fills, the install
 * duration taken from the package's last update time, and the codes it gives for the first-init
 * duration from two stored times.
 */
package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.prefs.PrefFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallStatsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Clears the prefs file, stores each time only when given and commits synchronously, so
     * buildBundle reads exactly this state.
     */
    private long firstInitDuration(Long initTime, Long eventTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PrefFiles.getName(context),
                Context.MODE_PRIVATE).edit().clear();
        if (initTime != null) editor.putLong("sp_key_afly_f_i_t", initTime);
        if (eventTime != null) editor.putLong("sp_key_afly_f_e_t", eventTime);
        editor.commit();
        return InstallStats.buildBundle(context, 7, "t").getLong("firstinit_duration_l");
    }

    @Test
    public void buildBundleFillsTheEventFields() {
        // Backdates the last update by a minute, so the install duration should be about 60000 ms;
        // the 70000 bound leaves ten seconds of slack.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .lastUpdateTime = System.currentTimeMillis() - 60000;
        Bundle bundle = InstallStats.buildBundle(context, 7, "text");
        assertEquals("enableChange", bundle.getString("name_s"));
        assertEquals("7", bundle.getString("from_source_s"));
        assertEquals("text", bundle.getString("text_s"));
        long duration = bundle.getLong("intall_duration_l");
        assertTrue(duration >= 60000 && duration < 70000);
    }

    @Test
    public void firstInitDurationRules() {
        // Times 5000 then 8000 give 3000; both absent give -1; only the event time gives -2; an
        // event before the init gives -3.
        assertEquals(3000, firstInitDuration(5000L, 8000L));
        assertEquals(-1, firstInitDuration(null, null));
        assertEquals(-2, firstInitDuration(null, 8000L));
        assertEquals(-3, firstInitDuration(8000L, 5000L));
    }
}
