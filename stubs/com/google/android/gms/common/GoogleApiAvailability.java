/*
 * Stand-in for Google Play services' GoogleApiAvailability: SUCCESS (0) when the Play services package is
 * installed, else SERVICE_MISSING (1).
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (Exception e) {
            return 1;
        }
    }
}
