package org.calnelix.libathene.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe JSON getters: a null object, a missing key or a value of the wrong type gives the default
 * (null for an object or an array); none of them throws.
 */
public final class JsonUtil {

    public static int getInt(JSONObject json, String key, int defaultValue) {
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }

    public static long getLong(JSONObject json, String key, long defaultValue) {
        return json == null ? defaultValue : json.optLong(key, defaultValue);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        return json == null ? defaultValue : json.optString(key, defaultValue);
    }

    public static JSONObject getObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }
}
