/*
 * Record of a key's time, count and level, with a check of whether the time is older than a
 * configured number of days.
 */
package com.albeno.wifi.ui.info;

import android.content.Context;

import com.config.prop.util.ConfigPropUtil;

import java.util.Date;

final public class WifiRecord {
    public String key;
    public long time = -1;
    public int count = 0;
    public int level = -1;

    /**
     * The window in days comes from wifi_rtp.prop: unfamiliar_duration (default 5) when count is
     * 0, otherwise duration (default 15); for example, 5 days is 432,000,000 ms. An unset time of
     * -1 makes the difference exceed either window, so the record counts as expired.
     */
    public final boolean isExpired(Context context) {
        float day = 0;
        if(count == 0) {//陌生
            day = ConfigPropUtil.getFloat(context, "wifi_rtp.prop", "unfamiliar_duration", 5f);
        }else {
            day = ConfigPropUtil.getFloat(context, "wifi_rtp.prop", "duration", 15f);
        }
        long nowTimeMillis = new Date().getTime();
        float cycle = day * 24 * 60 * 60 * 1000;
        return nowTimeMillis - time > cycle;
    }
}
