package org.obvabex.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class PackageInfoUtil {

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The installed version code of the package, -1 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? -1 : info.versionCode;
    }

    /** The time the package was last installed or updated, 0 when it is not installed. */
    public static long getPackageUpdateTime(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? 0 : info.lastUpdateTime;
    }
}
