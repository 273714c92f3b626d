package com.albeno.security.pro.service;

import android.content.Context;

import com.albeno.global.utils.PrefUtils;

/**
 * Keeps when the last freeze started and how many freezes ran.
 */
public final class ProcessCheckRecorder {

    public static void onFreezeStart(Context context) {
        PrefUtils.setLong(context, "sp_key_last_freeze_start_time", System.currentTimeMillis());
        PrefUtils.setInt(context, "sp_key_freeze_count", PrefUtils.getInt(context, "sp_key_freeze_count", 0) + 1);
    }
}
