package com.android.commonlib.utils;

import android.os.Build;

/**
 * What the device's Android version offers.
 */
public final class DeviceUtils {

    /** App standby (idle apps kept from running) exists from API 23. */
    public static boolean supportsAppStandby() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
