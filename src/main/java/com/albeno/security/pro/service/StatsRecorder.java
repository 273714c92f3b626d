package com.albeno.security.pro.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps, per event id, the latest value and a running total in SharedPreferences "stats_recorder":
 * key String.valueOf(event) holds the total that both recordValue and addCount add to, and
 * "last_" + event the latest value recorded.
 */
public final class StatsRecorder {

    private static final String PREFS = "stats_recorder";
    private final SharedPreferences prefs;

    private StatsRecorder(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A recorder over the given context's preferences; the preferences hold all state. */
    public static StatsRecorder getInstance(Context context) {
        return new StatsRecorder(context);
    }

    public void recordValue(int event, int value) {
        synchronized (StatsRecorder.class) {
            String key = String.valueOf(event);
            prefs.edit().putLong(key, prefs.getLong(key, 0) + value).putInt("last_" + key, value).apply();
        }
    }

    public void addCount(int event, int count) {
        synchronized (StatsRecorder.class) {
            String key = String.valueOf(event);
            prefs.edit().putLong(key, prefs.getLong(key, 0) + count).apply();
        }
    }
}
