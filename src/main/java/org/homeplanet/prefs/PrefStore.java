/*
 * Reads a long from a named private SharedPreferences file, giving the default when the key is
 * absent.
 */
package org.homeplanet.prefs;

import android.content.Context;

public final class PrefStore {

    public static long getLong(Context context, String file, String key, long defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }
}
