/*
 * Writes the system screen-off timeout in milliseconds through Settings.System, which needs the
 * WRITE_SETTINGS permission to succeed.
 */
package com.albeno.security.pro.util;

import android.content.Context;
import android.provider.Settings;

public final class ScreenTimeoutUtil {
    public static void setScreenOffTimeout(Context context, long timeout) {
        Settings.System.putLong(context.getContentResolver(),
            Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }
}
