/*
 * Finds the package of the home app the user last chose as default. It reaches the system's
 * internal package manager through reflection and asks it for the last chosen activity for a HOME
 * intent. Returns null if any reflective step fails, if no choice is recorded, or on any other
 * exception.
 */
package com.albeno.security.pro.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.lang.reflect.Method;

/**
 * 桌面工具
 */
public final class LauncherUtil {

    public static String getDefaultLauncherPackage(Context context) {
        try {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setComponent(null);
            intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            Class<?> appGlobals = Class.forName("android.app.AppGlobals");
            Method getPkgManager = appGlobals.getMethod("getPackageManager");
            // getPackageManager is static, so the class object passed as the receiver is ignored.
            Object pkgManager = getPkgManager.invoke(appGlobals);
            Class<?> packageManager = Class.forName("android.content.pm.IPackageManager");
            // 找到getLastChosenActivity方法。
            Method getLastActivity = packageManager.getMethod("getLastChosenActivity",
                new Class[]{Intent.class, String.class,
                    Integer.TYPE});
            // Arguments follow the looked-up signature (Intent, resolved MIME type, int flags);
            // MATCH_DEFAULT_ONLY limits the answer to activities that accept the default category.
            ResolveInfo resInfo = (ResolveInfo) getLastActivity
                .invoke(pkgManager, intent, intent.resolveTypeIfNeeded(context
                    .getContentResolver()), PackageManager.MATCH_DEFAULT_ONLY);

            // A null ResolveInfo throws NullPointerException here, and the catch turns it into a
            // null result.
            return resInfo.activityInfo.packageName;
        } catch (Exception e) {
        }
        return null;
    }
}
