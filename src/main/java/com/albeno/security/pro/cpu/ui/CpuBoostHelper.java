package com.albeno.security.pro.cpu.ui;

import android.content.Context;

import com.albeno.global.utils.PrefUtils;

/**
 * The CPU cooler's state: when it was first looked at, and when apps were last cleared.
 */
public final class CpuBoostHelper {

    static final String KEY_INIT_TIME = "sp_key_cpu_state_init_time";
    static final String KEY_CLEARED_TIME = "sp_key_cpu_apps_cleared_time";

    public static void initCpuState(Context context) {
        if (PrefUtils.getLong(context, KEY_INIT_TIME, 0L) == 0L) {
            PrefUtils.setLong(context, KEY_INIT_TIME, System.currentTimeMillis());
        }
    }

    public static void refreshCpuState(Context context) {
        PrefUtils.setLong(context, KEY_CLEARED_TIME, System.currentTimeMillis());
    }
}
