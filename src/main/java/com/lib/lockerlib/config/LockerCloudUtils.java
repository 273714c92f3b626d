/*
 * Static lookups of per-card settings (gap, times, day, switch and position) from the asset file
 * lockerlibs_config.prop, keyed by card type 1 to 11. Each call builds a new AssetProperties, so
 * the file is reopened and parsed every time and nothing is cached. A type with no case skips the
 * switch and returns the method's starting value. BaseCustomCard.getPosition relies on getPos, and
 * its c() callback turns that number into a placement label.
 */
package com.lib.lockerlib.config;

import android.content.Context;
import android.util.Log;

import com.lib.lockerlib.LockerManager;

public final class LockerCloudUtils {
    private static final boolean DEBUG = LockerManager.DEBUG;

    /**
     * 获取间隔时间
     * @param context
     * @param type
     * @return
     */
    public static long getGap(Context context, int type) {
        // The file is opened even when the type has no case, so an unknown type still costs one
        // asset read.
        AssetProperties assetProperties = new AssetProperties(context, "lockerlibs_config.prop");
        // Returned unchanged for any type outside 1 to 11, negatives included, as well as for a
        // missing or unparseable value.
        long result = 0;

        switch (type) {
            // The trailing comment on each case names the card the type is meant for, matching the
            // string returned by that card's getName.
            case 1://custom_anti_virus_use_tips
                result = assetProperties.getLong("card_anti_virus_use_tips_gap");
                break;
            case 2://custom_anti_virus
                result = assetProperties.getLong("card_anti_virus_gap");
                break;
            case 3://custom_anti_virus_rtp
                result = assetProperties.getLong("card_anti_virus_rtp_gap");
                break;
            case 4://custom_rubbish_cleaner
                result = assetProperties.getLong("card_rubbish_cleaner_gap");
                break;
            case 5://custom_wifi_cleaner
                // Types 5 and 6 use the wifi_scanner key prefix, so entries in the config file
                // must use that spelling to be found.
                result = assetProperties.getLong("card_wifi_scanner_gap");
                break;
            case 6://custom_wifi_cleaner_rtp
                result = assetProperties.getLong("card_wifi_scanner_rtp_gap");
                break;
            case 7://custom_cpu_cool_down
                // The key is spelled card_cup_cool_down_gap, and the config entry must match it
                // exactly. Otherwise getLong finds nothing and returns 0.
                result = assetProperties.getLong("card_cup_cool_down_gap");
                break;
            case 8://custom_notify_msg_security
                result = assetProperties.getLong("card_notify_msg_security_gap");
                break;
            case 9://custom_notify_cleaner_splash
                result = assetProperties.getLong("card_notify_cleaner_splash_gap");
                break;
            case 10://custom_notify_cleaner
                result = assetProperties.getLong("card_notify_cleaner_gap");
                break;
            case 11://custom_apps_cleaner
                result = assetProperties.getLong("card_apps_cleaner_gap");
                break;
        }

        // Both lines log only in debug builds.
        if (DEBUG) Log.i("LockerCloudUtils", "getGapByType: type=" + type);
        if (DEBUG) Log.i("LockerCloudUtils", "getGapByType: gap=" + result);

        return result;
    }

    /**
     * 获取露出次数
     * @param context
     * @param type
     * @return
     */
    public static int getTimes(Context context, int type) {
        // A new read of the same asset on each call.
        AssetProperties assetProperties = new AssetProperties(context, "lockerlibs_config.prop");
        // Stays 0 for an unknown type. Every getInt below also passes 0 as the default, so a
        // missing key and a bad value both give 0 as well.
        int result = 0;
        switch (type) {
            case 1://custom_anti_virus_use_tips
                result = assetProperties.getInt("card_anti_virus_use_tips_times", 0);
                break;
            case 2://custom_anti_virus
                result = assetProperties.getInt("card_anti_virus_times", 0);
                break;
            case 3://custom_anti_virus_rtp
                result = assetProperties.getInt("card_anti_virus_rtp_times", 0);
                break;
            case 4://custom_rubbish_cleaner
                result = assetProperties.getInt("card_rubbish_cleaner_times", 0);
                break;
            case 5://custom_wifi_cleaner
                result = assetProperties.getInt("card_wifi_scanner_times", 0);
                break;
            case 6://custom_wifi_cleaner_rtp
                result = assetProperties.getInt("card_wifi_scanner_rtp_times", 0);
                break;
            case 7://custom_cpu_cool_down
                result = assetProperties.getInt("card_cup_cool_down_times", 0);
                break;
            case 8://custom_notify_msg_security
                result = assetProperties.getInt("card_notify_msg_security_times", 0);
                break;
            case 9://custom_notify_cleaner_splash
                result = assetProperties.getInt("card_notify_cleaner_splash_times", 0);
                break;
            case 10://custom_notify_cleaner
                result = assetProperties.getInt("card_notify_cleaner_times", 0);
                break;
            case 11://custom_apps_cleaner
                result = assetProperties.getInt("card_apps_cleaner_times", 0);
                break;
        }

        return result;
    }

    /**
     * 获取定时出现日期
     *
     * @param context
     * @param type
     * @return
     */
    public static int getDay(Context context, int type) {
        // The file is opened even for types that have no day key.
        AssetProperties assetProperties = new AssetProperties(context, "lockerlibs_config.prop");
        // Only types 1, 8 and 9 read a key. Every other type returns 1, and so does a missing or
        // bad value for those three.
        int result = 1;
        switch (type) {
            case 1://custom_anti_virus_use_tips
                result = assetProperties.getInt("card_anti_virus_use_tips_day", 1);
                break;
            case 8://custom_notify_msg_security
                // The key for type 8 contains _splash_day, so the file entry must use this exact
                // name.
                result = assetProperties.getInt("card_notify_msg_security_splash_day", 1);
                break;
            case 9://custom_notify_cleaner_splash
                result = assetProperties.getInt("card_notify_cleaner_splash_day", 1);
                break;
        }

        return result;
    }

    /**
     * 获取开关
     * @param context
     * @param type
     * @return
     */
    public static boolean isSwitchOn(Context context, int type) {
        AssetProperties assetProperties = new AssetProperties(context, "lockerlibs_config.prop");
        // On only when the stored value parses to exactly 1. For example, "1" gives true, while
        // "2", "true", a missing key or an unknown type all give false.
        boolean result = false;

        switch (type) {
            case 1://custom_anti_virus_use_tips
                result = assetProperties.getInt("card_anti_virus_use_tips_switch", 0) == 1;
                break;
            case 2://custom_anti_virus
                result = assetProperties.getInt("card_anti_virus_switch", 0) == 1;
                break;
            case 3://custom_anti_virus_rtp
                result = assetProperties.getInt("card_anti_virus_rtp_switch", 0) == 1;
                break;
            case 4://custom_rubbish_cleaner
                result = assetProperties.getInt("card_rubbish_cleaner_switch", 0) == 1;
                break;
            case 5://custom_wifi_cleaner
                result = assetProperties.getInt("card_wifi_scanner_switch", 0) == 1;
                break;
            case 6://custom_wifi_cleaner_rtp
                result = assetProperties.getInt("card_wifi_scanner_rtp_switch", 0) == 1;
                break;
            case 7://custom_cpu_cool_down
                result = assetProperties.getInt("card_cup_cool_down_switch", 0) == 1;
                break;
            case 8://custom_notify_msg_security
                result = assetProperties.getInt("card_notify_msg_security_switch", 0) == 1;
                break;
            case 9://custom_notify_cleaner_splash
                result = assetProperties.getInt("card_notify_cleaner_splash_switch", 0) == 1;
                break;
            case 10://custom_notify_cleaner
                result = assetProperties.getInt("card_notify_cleaner_switch", 0) == 1;
                break;
            case 11://custom_apps_cleaner
                result = assetProperties.getInt("card_apps_cleaner_switch", 0) == 1;
                break;
        }

        return result;
    }


    /**
     * 获取位置
     * @param context
     * @param type
     * @return
     */
    public static int getPos(Context context, int type) {
        // Read fresh each time it is called, including from BaseCustomCard.getPosition.
        AssetProperties assetProperties = new AssetProperties(context, "lockerlibs_config.prop");
        // Stays 0 for an unknown type. A missing or bad value also gives 0, which BaseCustomCard's
        // label mapping treats like any other unlisted value and turns into "UNTIME".
        int result = 0;
        switch (type) {
            case 1://custom_anti_virus_use_tips
                // Values 1, 2 and 3 are the ones BaseCustomCard turns into TOP, UNTIME and
                // TIMELINE.
                result = assetProperties.getInt("card_anti_virus_use_tips_pos", 0);
                break;
            case 2://custom_anti_virus
                result = assetProperties.getInt("card_anti_virus_pos", 0);
                break;
            case 3://custom_anti_virus_rtp
                result = assetProperties.getInt("card_anti_virus_rtp_pos", 0);
                break;
            case 4://custom_rubbish_cleaner
                result = assetProperties.getInt("card_rubbish_cleaner_pos", 0);
                break;
            case 5://custom_wifi_cleaner
                result = assetProperties.getInt("card_wifi_scanner_pos", 0);
                break;
            case 6://custom_wifi_cleaner_rtp
                result = assetProperties.getInt("card_wifi_scanner_rtp_pos", 0);
                break;
            case 7://custom_cpu_cool_down
                result = assetProperties.getInt("card_cup_cool_down_pos", 0);
                break;
            case 8://custom_notify_msg_security
                result = assetProperties.getInt("card_notify_msg_security_pos", 0);
                break;
            case 9://custom_notify_cleaner_splash
                result = assetProperties.getInt("card_notify_cleaner_splash_pos", 0);
                break;
            case 10://custom_notify_cleaner
                result = assetProperties.getInt("card_notify_cleaner_pos", 0);
                break;
            case 11://custom_apps_cleaner
                result = assetProperties.getInt("card_apps_cleaner_pos", 0);
                break;
        }
        return result;
    }
}
