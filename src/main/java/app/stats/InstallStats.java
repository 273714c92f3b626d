/*
 * Builds an analytics Bundle for one tagged event. It holds the tag, source and text as strings,
 * the milliseconds since the update time that PackageInfoUtil reports for this package, and a
 * first-init duration worked out from two timestamps in the app's preference file.
 */
package app.stats;

import android.content.Context;
import android.os.Bundle;

import app.prefs.PrefFiles;

import org.homeplanet.prefs.PrefStore;
import org.obvabex.common.utils.PackageInfoUtil;

public final class InstallStats {
	
    /**
     * Uses the fixed tag "enableChange".
     */
    public static Bundle buildBundle(Context ctx, int fromSource, String text) {
        return buildBundle(ctx, "enableChange", fromSource, text);
    }

    public static Bundle buildBundle(Context ctx, String tag, int fromSource, String text) {

        Bundle bundle = new Bundle();

        bundle.putString("name_s", tag);
        bundle.putString("from_source_s", String.valueOf(fromSource));
        bundle.putString("text_s", text);
        long updateTime = PackageInfoUtil.getPackageUpdateTime(ctx, ctx.getPackageName());
        // For example, a current time of 10,000 and an update time of 4,000 give 6,000.
        bundle.putLong("intall_duration_l", System.currentTimeMillis() - updateTime);

        String prefsFile = PrefFiles.getName(ctx);
        // The defaults of -1 and 0 let the branches below tell a missing value from a stored one.
        long firstEventTime = PrefStore.getLong(ctx, prefsFile, "sp_key_afly_f_e_t", -1L);
        long firstInitTime = PrefStore.getLong(ctx, prefsFile, "sp_key_afly_f_i_t", 0L);
        // -1: no event time stored, -2: no init time stored, -3: event recorded before init
        long firstInitDuration;
        if (firstEventTime == -1) {
            firstInitDuration = -1L;
        } else if (firstInitTime == 0) {
            firstInitDuration = -2L;
        } else if (firstEventTime < firstInitTime) {
            firstInitDuration = -3L;
        } else {
            // For example, an event at 5,000 and an init at 3,000 give 2,000.
            firstInitDuration = firstEventTime - firstInitTime;
        }
        bundle.putLong("firstinit_duration_l", firstInitDuration);

        return bundle;
    }
}
