package com.android.commonlib.util;

/**
 * The build-wide switch of the optional junk features (the compatibility check); on in this build.
 */
public final class FeatureSwitch {

    public static boolean isEnabled() {
        return true;
    }
}
