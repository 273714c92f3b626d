/*
 * Two probes of Google Play services that return -1 instead of throwing when the lookup fails.
 */
package com.albeno.launcher.servicebridge;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

public final class PlayServicesChecker {
    
    @SuppressLint("LongLogTag")
    public static int getPlayServicesStatus(Context context) {
        // Throwable is caught, so errors as well as exceptions from the availability check produce
        // -1.
        int googlePlayServicesStatus = -1;
        try {
            googlePlayServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        } catch (Throwable th) {
        }
        return googlePlayServicesStatus;
    }
    
    @SuppressLint("LongLogTag")
    public static int getPlayServicesVersion(Context context) {
        int version = -1;
        try {
            // Integer division drops the last three digits of the package's versionCode, e.g.
            // 12345678 becomes 12345. If the package is not installed, the lookup throws and -1 is
            // returned.
            version = (context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode) / 1000;
        } catch (Throwable th) {
        }
        return version;
    }
}
