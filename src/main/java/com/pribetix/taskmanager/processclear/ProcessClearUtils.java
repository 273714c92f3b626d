package com.pribetix.taskmanager.processclear;

import android.content.Context;
import android.os.Build;

import com.sellelia.aar.applock.usage.UsageAccessHelper;

/**
 * Whether the scan may see other apps: from API 21 they are seen only through usage stats, which the user grants.
 */
public final class ProcessClearUtils {

    public static boolean isPermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean hasPermission(Context context) {
        return UsageAccessHelper.checkUsageAccess(context);
    }
}
