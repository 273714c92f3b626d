/*
 * Static helpers. One opens a fixed web address through ACTION_VIEW; the other two store and
 * restore a WifiRecord in the private preference file SP_WIFI_INFO, one string entry per record
 * key. saveRecord writes the value as "time,count,level", and loadRecord splits it back.
 */
package com.albeno.wifi.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.albeno.wifi.ui.info.WifiRecord;

final public class WifiUtils {

    private final static String SHARED_NAME = "SP_WIFI_INFO";

    public static void openLoginPage(Context context) {
        if(context != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://clients3.google.com/")));
        }
    }

    public static void saveRecord(Context context, WifiRecord record) {
        // A null or empty key is skipped, so nothing is stored.
        if(TextUtils.isEmpty(record.key)) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(record.time);
        builder.append(",");
        builder.append(record.count);
        builder.append(",");
        builder.append(record.level);
        String value = builder.toString();
        String key = record.key;
        // For example, time 1000, count 2 and level 3 are stored as "1000,2,3" under the record's
        // key; commit writes synchronously.
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static WifiRecord loadRecord(Context context, String key) {
        String value = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).getString(key, null);
        WifiRecord record = null;
        // A missing key returns null, and so does a value with fewer than three fields or a
        // non-numeric field, because the exception is swallowed. The key comes from the argument,
        // not from the stored value.
        if(value != null) {
            try {
                String[] arr = value.split(",");
                WifiRecord parsed = new WifiRecord();
                parsed.key = key;
                parsed.time = Long.parseLong(arr[0]);
                parsed.count = Integer.parseInt(arr[1]);
                parsed.level = Integer.parseInt(arr[2]);
                record = parsed;
            }catch (Exception e) {}
        }
        return record;
    }
}
