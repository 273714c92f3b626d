/*
 * Reads whether the floating window is on from preferences; an unset value defaults to true below
 * Android 5.0 and otherwise to whether usage access is granted.
 */
package com.albeno.security.pro.util;

import android.content.Context;
import android.os.Build;

import com.sellelia.aar.applock.usage.UsageAccessHelper;
import com.albeno.global.utils.PrefUtils;

public final class FloatWindowUtil {

    /**
     * 是否开启浮窗
     */
    public static boolean isFloatWindowOpen(Context context) {
        // 5.0以下默认值为true
        return PrefUtils
            .getBoolean(context, "sp_key_is_open_float_window",
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) || (UsageAccessHelper
                    .checkUsageAccess(context)));
    }

}
