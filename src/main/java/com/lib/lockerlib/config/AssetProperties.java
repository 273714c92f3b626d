/*
 * Loads a Java properties file from the app's assets once, in the constructor, and offers numeric
 * getters with fallbacks. A null context, an empty path, a missing file or a read error all leave
 * the properties empty, so every getter then returns its default. The stream is closed in the
 * finally block whether or not loading succeeded.
 */
package com.lib.lockerlib.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lib.lockerlib.LockerManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AssetProperties {

    private static final boolean DEBUG = LockerManager.DEBUG;

    /**
     * The properties
     */
    private final Properties properties = new Properties();

    /**
     * The Constructor.
     *
     * @param filePath the file path
     */
    public AssetProperties(final Context context, final String filePath) {
        // check arguments.
        if (context == null || TextUtils.isEmpty(filePath)) {
            // Nothing is loaded, so getLong returns 0 and getInt returns its default for every
            // name.
            return;
        }

        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(filePath);
            properties.load(inputStream);
        } catch (final Exception ex) {
            // Errors are logged only in debug builds and are otherwise silent.
            if (DEBUG) Log.e("BaseProp", "", ex);
        } finally {
            // close the stream.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (final IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Gets the long.
     *
     * @param name the name
     * @return the long
     */
    public final long getLong(final String name) {
        // A missing key reads as "0" and gives 0. A value such as "abc" throws
        // NumberFormatException, which is caught, so the result also stays 0.
        long result = 0;
        try {
            final String value = properties.getProperty(name, "0");
            result = Long.parseLong(value);
        } catch (final Exception ex) {
            if (DEBUG) Log.e("BaseProp", "", ex);
        }
        return result;
    }

    /**
     * Gets the int.
     *
     * @param name the name
     * @return the int
     */
    public final int getInt(final String name, int defaultValue) {
        // The default is returned both for a missing key, through its string form, and for a value
        // that does not parse. For example, "1.5" or "3000000000", which is past the int range,
        // both give defaultValue.
        int result = defaultValue;
        try {
            final String value = properties.getProperty(name, String.valueOf(defaultValue));
            result = Integer.parseInt(value);
        } catch (final Exception ex) {
            if (DEBUG) Log.e("BaseProp", "", ex);
        }
        return result;
    }
}
