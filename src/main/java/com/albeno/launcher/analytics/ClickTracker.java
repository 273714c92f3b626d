/*
 * Builds a Bundle of parameters for each kind of screen event and passes it, under a fixed event
 * name, to AnalyticsHelper.trackNamedEvent; the methods share no state and can be called in any
 * order.
 */
package com.albeno.launcher.analytics;

import android.os.Bundle;

/**
 * Named events of the screens (clicks, shows, app and freeze results), sent through {@link AnalyticsHelper}.
 */
public final class ClickTracker {

    public static void logClick(String page, String button, String from) {
        Bundle bundle = new Bundle();
        // Keys end in _s for string values and _l for long ones, matching the put method used.
        bundle.putString("page_s", page);
        bundle.putString("button_s", button);
        bundle.putString("from_s", from);
        AnalyticsHelper.trackNamedEvent("logClick", bundle);
    }

    public static void logShow(String name, String kind, String from) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        bundle.putString("kind_s", kind);
        bundle.putString("from_s", from);
        AnalyticsHelper.trackNamedEvent("logShow", bundle);
    }

    public static void logAppEvent(String feature, String action, String pkg, String page) {
        Bundle bundle = new Bundle();
        bundle.putString("feature_s", feature);
        bundle.putString("action_s", action);
        bundle.putString("package_s", pkg);
        bundle.putString("page_s", page);
        AnalyticsHelper.trackNamedEvent("logAppEvent", bundle);
    }

    public static void logFreezeResult(String result, boolean connected, boolean enabled, long durationMs, String kind) {
        Bundle bundle = new Bundle();
        bundle.putString("result_s", result);
        // Booleans are sent as the strings "true" or "false", not as boolean values.
        bundle.putString("connected_s", String.valueOf(connected));
        bundle.putString("enabled_s", String.valueOf(enabled));
        // The only numeric parameter, stored as a long rather than a string.
        bundle.putLong("duration_l", durationMs);
        bundle.putString("kind_s", kind);
        AnalyticsHelper.trackNamedEvent("logFreezeResult", bundle);
    }
}
