package com.selritec.util.stats;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * What the junk scan goes through: the installed packages, and each one's size stats.
 */
public class ScanPathProvider {

    /** Asks for the package's size stats; false when the device refuses (as from API 26 on). */
    public static boolean requestStats(PackageManager pm, String packageName, IPackageStatsObserver.Stub observer) {
        try {
            pm.getPackageSizeInfo(packageName, observer);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** The names of the installed packages. */
    public static List<String> getScanPaths(Context context) {
        List<String> names = new ArrayList<String>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }
}
