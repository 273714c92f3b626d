package com.selritec.app.label;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * An installed app's label, or its package name when it has none.
 */
public class AppLabelLoader {

    public static String load(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (Exception e) {
            return packageName;
        }
    }
}
