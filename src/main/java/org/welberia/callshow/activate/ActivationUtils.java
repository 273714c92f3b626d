/*
 * Two checks used by CallShowManager.syncState: whether another app's protect service is running,
 * and whether the configured quiet period since first activation has passed.
 */
package org.welberia.callshow.activate;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import org.welberia.callshow.CallShowManager;
import org.welberia.callshow.module.SettingsStore;
import org.welberia.callshow.prop.CallShowProp;

import java.util.List;

/**
 * 用来配置激活相关策略<br>
 * 检测call show service是否正在运行<br>
 */
@SuppressWarnings("WeakerAccess")
public final class ActivationUtils {

    /**
     * 检测其他应用中call show的服务是否正在运行<br>
     */
    public static boolean isServiceRunning(Context context) {
        // Returns false until CallShowManager.syncState has filled packageName.
        if (context == null || TextUtils.isEmpty(CallShowManager.packageName)) {
            return false;
        }
        try {
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                    .getRunningServices(Integer.MAX_VALUE);
            String name;
            for (ActivityManager.RunningServiceInfo info : serviceList) {
                // Skips this app's own services so only other apps' copies count.
                if (CallShowManager.packageName.equals(info.service.getPackageName())) {
                    continue;
                }
                name = info.service.getClassName();
                // The built name is org.welberia.callshow.module.CallShowProtectService, and
                // contains also matches class names that extend it.
                if (name.contains("call_show".
                        replace("call_show", "org.welberia.callshow.module").
                        concat(".CallShowProtectService"))) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 检测距离激活时间是否超过本地配置的时间
     */
    public static boolean isActivationDue(Context context) {
        // The first call, when nothing is stored (0), records the current time and returns false.
        // Later calls compare the elapsed time with the hours from "limit.no.disturb.h",
        // overridden by the helper value under "DHxy7vp"; the default is 24 and negatives reset to
        // 24. With 24 hours, true comes only after more than 86,400,000 ms.
        final long firstActive = SettingsStore.getLong(context, "first_active_time");
        if (firstActive == 0) {
            SettingsStore.setLong(context, "first_active_time", System.currentTimeMillis());
            return false;
        } else {
            long timeDiffMills = System.currentTimeMillis() - firstActive;

            CallShowProp property = CallShowProp.getInstance(context);
            int noDisturbHours = 24;
            noDisturbHours = property.getInt("limit.no.disturb.h", noDisturbHours);
            noDisturbHours = property.helper.getInt(property.context, "DHxy7vp", noDisturbHours);
            if (noDisturbHours < 0) {
                noDisturbHours = 24;
            }
            // The long literal makes the multiplication long, so a large hour count cannot
            // overflow int.
            if (timeDiffMills
                    > (noDisturbHours * 3600000L)) {
                return true;
            }
        }
        return false;
    }
}
