package com.notification.nc;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Notification access: whether the app is an enabled notification listener, and whether the settings page
 * that grants it can be opened.
 */
public final class NotificationAccessGuide {

    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS =
            "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    public static boolean isGranted(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (TextUtils.isEmpty(listeners)) {
            return false;
        }
        for (String listener : listeners.split(":")) {
            if (listener.startsWith(context.getPackageName() + "/")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isGuideSupported(Context context) {
        return new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS).resolveActivity(context.getPackageManager()) != null;
    }
}
