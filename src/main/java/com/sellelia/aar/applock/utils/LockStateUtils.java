package com.sellelia.aar.applock.utils;

import android.app.Activity;

import com.albeno.global.utils.PrefUtils;

/**
 * Notes when the user last left an app-lock screen.
 */
public final class LockStateUtils {

    public static void onActivityStop(Activity activity) {
        if (!activity.isChangingConfigurations()) {
            PrefUtils.setLong(activity, "key_last_leave_time", System.currentTimeMillis());
        }
    }
}
