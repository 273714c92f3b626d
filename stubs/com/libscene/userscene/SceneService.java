/*
 * Stand-in for the user-scene data SDK's entry (not an Android Service); it keeps the enabled features and
 * whether it was started.
 */
package com.libscene.userscene;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class SceneService {

    public static final Set<Integer> enabledFeatures = new HashSet<Integer>();

    public static boolean started;

    public static void setFeatureEnabled(Context context, int feature, boolean enabled) {
        if (enabled) {
            enabledFeatures.add(feature);
        } else {
            enabledFeatures.remove(feature);
        }
    }

    public static void start(Context context) {
        started = true;
    }
}
