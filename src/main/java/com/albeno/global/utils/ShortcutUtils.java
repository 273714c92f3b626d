package com.albeno.global.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

/**
 * Asks the launcher for a desktop shortcut that opens a screen of the app.
 */
public final class ShortcutUtils {

    /**
     * Android 8 and later pin the shortcut through ShortcutManager (the launcher asks the user); earlier ones get
     * the launcher's install broadcast. Each call asks again, so force needs no handling.
     */
    public static void createShortcut(Context context, String label, int iconRes, ComponentName target, String id,
                                      boolean force) {
        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(target);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager != null && manager.isRequestPinShortcutSupported()) {
                manager.requestPinShortcut(new ShortcutInfo.Builder(context, id).setShortLabel(label)
                        .setIcon(Icon.createWithResource(context, iconRes)).setIntent(intent).build(), null);
            }
            return;
        }
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
        install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        context.sendBroadcast(install);
    }
}
