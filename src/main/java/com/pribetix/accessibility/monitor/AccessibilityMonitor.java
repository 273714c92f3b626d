package com.pribetix.accessibility.monitor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The state of the app's own accessibility service (AccessibilityMonitorService), which helps stop apps.
 */
public final class AccessibilityMonitor {

    static volatile boolean connected;

    /** Whether the user turned the service on in the accessibility settings. */
    public static boolean isServiceEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        ComponentName own = new ComponentName(context, AccessibilityMonitorService.class);
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled == null ? "" : enabled);
        for (String name : splitter) {
            if (own.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /** Whether the system has bound the service and it is running. */
    public static boolean isServiceConnected() {
        return connected;
    }

    public static void openSettings(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        } catch (ActivityNotFoundException ignore) {
        }
    }
}
