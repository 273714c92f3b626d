package com.pribetix.accessibility.monitor;

import android.os.Build;

/**
 * Browser URL bars can be read by view id through accessibility from API 18 on.
 */
public final class BrowserIds {

    public static boolean isAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
