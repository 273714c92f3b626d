package com.selritec.cache.scanner.base;

import android.content.Context;

import com.albeno.global.utils.PrefUtils;

/**
 * Whether a new junk scan is worth showing: not within three minutes of a full clean (the time RubbishScanner
 * records), the age for which the scanner republishes its cached results, so cleaned files cannot show again.
 */
public class ScanAvailability {

    private static final long CLEAN_WINDOW = 3 * 60 * 1000;

    public static boolean isAvailable(Context context) {
        long lastClean = PrefUtils.getLong(context, "rubbish_last_clean_time", 0);
        return System.currentTimeMillis() - lastClean >= CLEAN_WINDOW;
    }
}
