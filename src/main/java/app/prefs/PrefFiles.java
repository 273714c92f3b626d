package app.prefs;

import android.content.Context;

public final class PrefFiles {

    private static final String NAME = "app_stats_prefs";

    /** The preferences file that holds the install and analytics markers. */
    public static String getName(Context context) {
        return NAME;
    }
}
