/*
 * Stand-in for the remote-config SDK's PrefsHelper: the remote config service can't be had here. A value is the
 * default until one arrives (putInt, which tests call); each arrival is told to the registered change listener.
 */
package org.saturn.remote.config;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrefsHelper {

    public interface OnConfigChangeListener {
        void onConfigChanged(String key);
    }

    private static final Map<String, Integer> VALUES = new ConcurrentHashMap<String, Integer>();
    private static volatile OnConfigChangeListener listener;

    public static void setOnConfigChangeListener(OnConfigChangeListener changeListener) {
        listener = changeListener;
    }

    public static void putInt(String key, int value) {
        VALUES.put(key, value);
        OnConfigChangeListener l = listener;
        if (l != null) {
            l.onConfigChanged(key);
        }
    }

    public static void clear() {
        VALUES.clear();
    }

    public int getInt(Context context, String key, int defaultValue) {
        Integer value = VALUES.get(key);
        return value == null ? defaultValue : value;
    }
}
