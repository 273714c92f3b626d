package com.albeno.global.utils;

import android.content.Context;

public final class FirstDayUtil {

    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    /** Whether the app was first installed less than 24 hours ago; false when the install time is unknown. */
    public static boolean isFirstDay(Context context) {
        try {
            long installTime = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return System.currentTimeMillis() - installTime < ONE_DAY;
        } catch (Exception e) {
            return false;
        }
    }
}
