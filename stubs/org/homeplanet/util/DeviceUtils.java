/*
 * Stand-in for the device-id library's DeviceUtils: reads the Android id from the system settings.
 */
package org.homeplanet.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
