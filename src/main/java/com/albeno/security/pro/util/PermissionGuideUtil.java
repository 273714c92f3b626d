/*
 * Picks the next permission guide to show from an ordered list of steps, where key 0 means usage
 * access and key 1 means notification access; the Long values are never read. Steps that are
 * already granted are removed from the caller's list during the walk, so later calls see only the
 * remaining ones. Also stores a guide start time and a count of home-screen entries in
 * preferences.
 */
package com.albeno.security.pro.util;

import android.content.Context;

import com.albeno.global.utils.PrefUtils;
import com.sellelia.aar.applock.usage.UsageAccessHelper;
import com.notification.nc.NotificationAccessGuide;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 申请各种权限的引导顺序
 */
public final class PermissionGuideUtil {

    /**
     * Reassigned at the start of every call; nextGuideStep is synchronized on the class, which
     * serialises use of this shared field.
     */
    private static ListIterator<Map.Entry<Integer, Long>> guideIterator;

    public static synchronized int nextGuideStep(Context context,
                                                 List<Map.Entry<Integer, Long>> steps) {

        // steps must support removal through its iterator, or a granted step throws
        // UnsupportedOperationException.
        guideIterator = steps.listIterator();

        while (guideIterator.hasNext()) {
            int nextStep = guideIterator.next().getKey();

            // A granted step is removed and the walk continues; an ungranted step whose guide is
            // supported returns its key; an unsupported one returns -1 and stops the walk. For
            // example, [0, 1] with usage access granted and notification access missing but
            // supported returns 1 and leaves [1].
            if (nextStep == 0) {
                // 已满足则从序列中移除，并查看下一个
                if (UsageAccessHelper.checkUsageAccess(context)) {
                    guideIterator.remove();
                } else if (UsageAccessHelper.isUsageAccessSupported()) {
                    return nextStep;
                } else  {
                    return -1;
                }
            } else {
                if (nextStep == 1) {
                    // 已满足则从序列中移除，并查看下一个
                    if (NotificationAccessGuide.isGranted(context)) {
                        guideIterator.remove();
                    } else if (NotificationAccessGuide.isGuideSupported(context)) {
                        return nextStep;
                    } else {
                        return -1;
                    }
                } else {
                    // An unknown key ends the search with -1, as does an empty or fully granted
                    // list.
                    return -1;
                }
            }
        }
        return -1;
    }

    public static void saveGuideInitTime(Context context) {
        // Overwrites any earlier value with the current wall-clock time in milliseconds.
        PrefUtils.setLong(context, "sp_key_guide_init_time", System.currentTimeMillis());
    }

    public static void increaseHomeEnterCount(Context context) {
        //统计进入首页的次数
        int enterHomeCount = PrefUtils.getInt(context, "sp_key_enter_home_count", 0);
        // An unset count reads as 0, so the first call stores 1.
        PrefUtils.setInt(context, "sp_key_enter_home_count", enterHomeCount + 1);
    }

}
