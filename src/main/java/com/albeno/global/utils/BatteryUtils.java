package com.albeno.global.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The battery's state, from the sticky ACTION_BATTERY_CHANGED broadcast.
 */
public final class BatteryUtils {

    public static class BatteryStatus {
        /** Charge in percent, 0 to 100. */
        public int level;
    }

    /** The battery's state, or null when the system has not told it. */
    public static BatteryStatus getStatus(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return null;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return null;
        }
        BatteryStatus status = new BatteryStatus();
        status.level = level * 100 / scale;
        return status;
    }
}
