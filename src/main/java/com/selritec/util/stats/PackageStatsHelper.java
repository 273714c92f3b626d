package com.selritec.util.stats;

import android.content.pm.PackageStats;

/**
 * Reads the cache part of a package's stats.
 */
public class PackageStatsHelper {

    public static class CacheInfo {
        public String packageName;
        public long cacheSize;
    }

    /** The package's cache, or null when there are no stats or no cache. */
    public static CacheInfo parse(PackageStats stats) {
        if (stats == null || stats.cacheSize <= 0) {
            return null;
        }
        CacheInfo info = new CacheInfo();
        info.packageName = stats.packageName;
        info.cacheSize = stats.cacheSize;
        return info;
    }
}
