package com.config.prop.util;

import android.content.Context;

import org.obvabex.common.env.BasicProp;
import org.obvabex.common.env.PropFileImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads typed values from the program's config .prop files (files directory first, then assets), through one
 * cached reader per file that is registered for reloading when the file is updated.
 */
public final class ConfigPropUtil {

    private static final Map<String, BasicProp> PROPS = new ConcurrentHashMap<String, BasicProp>();

    private static BasicProp getProp(Context context, String fileName) {
        BasicProp prop = PROPS.get(fileName);
        if (prop == null) {
            synchronized (PROPS) {
                prop = PROPS.get(fileName);
                if (prop == null) {
                    prop = new BasicProp(context, fileName);
                    PROPS.put(fileName, prop);
                    PropFileImpl.addAutoReload(fileName, prop);
                }
            }
        }
        return prop;
    }

    public static String getString(Context context, String fileName, String key, String defaultValue) {
        return getProp(context, fileName).get(key, defaultValue);
    }

    public static float getFloat(Context context, String fileName, String key, float defaultValue) {
        return getProp(context, fileName).getFloat(key, defaultValue);
    }

    public static int getInt(Context context, String fileName, String key, int defaultValue) {
        return getProp(context, fileName).getInt(key, defaultValue);
    }

    public static long getLong(Context context, String fileName, String key, long defaultValue) {
        return getProp(context, fileName).getLong(key, defaultValue);
    }

    /**
     * A config file was updated: a file read here gets a new reader over the latest copy, made on the calling
     * thread; a reader registered elsewhere under that name reloads on the pool.
     */
    public static void handlePropFile(Context context, String fileName) {
        if (PROPS.containsKey(fileName)) {
            BasicProp prop = new BasicProp(context, fileName);
            PROPS.put(fileName, prop);
            PropFileImpl.addAutoReload(fileName, prop);
        } else {
            PropFileImpl.onFileUpdate(context, fileName);
        }
    }
}
