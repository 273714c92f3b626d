/*
 * Stand-in for the control SDK's feature switches: the SDK can't be had here; a feature keeps its default, and a
 * request to switch one on is recorded (the last requested id) but grants nothing.
 */
package com.fantasy.manager;

import android.content.Context;

public class FeatureManager {

    public static volatile String lastRequest;

    public static boolean isFeatureEnabled(Context context, String featureId, boolean defaultValue) {
        return defaultValue;
    }

    public static void requestFeature(Context context, String featureId) {
        lastRequest = featureId;
    }
}
