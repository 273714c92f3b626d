package com.android.commonlib.manager;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide cache of app labels by package name; it keeps no Context.
 */
public final class AppCacheManager {

    private static final AppCacheManager INSTANCE = new AppCacheManager();

    private final ConcurrentHashMap<String, CharSequence> labels = new ConcurrentHashMap<String, CharSequence>();

    public static AppCacheManager getInstance(Context context) {
        return INSTANCE;
    }

    public void clear() {
        labels.clear();
    }
}
