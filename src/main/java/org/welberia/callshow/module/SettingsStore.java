/*
 * Every accessor opens the same private file by name and reads or writes one key, so callers share
 * the file without holding a reference.
 */
package org.welberia.callshow.module;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The call-show settings, kept in a SharedPreferences file of their own.
 */
public final class SettingsStore {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("call_show_settings", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // An absent key gives defaultValue; a key stored with another type throws
        // ClassCastException.
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    /** The stored value, 0 when none is stored. */
    public static long getLong(Context context, String key) {
        return getPrefs(context).getLong(key, 0);
    }

    public static void setLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }
}
