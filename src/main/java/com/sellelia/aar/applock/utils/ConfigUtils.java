package com.sellelia.aar.applock.utils;

import android.content.Context;

import com.config.prop.util.ConfigPropUtil;

/**
 * Settings of app lock, read from its config file applock_prop.prop.
 */
public final class ConfigUtils {

    private static final String CONFIG_FILE = "applock_prop.prop";

    /**
     * The app-lock ads mode: 0 shows no ads; any other value (1 by default, also without a context) allows them.
     */
    public static int getAdsMode(Context context) {
        if (context == null) {
            return 1;
        }
        return ConfigPropUtil.getInt(context, CONFIG_FILE, "ads_mode", 1);
    }
}
