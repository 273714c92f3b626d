/*
 * Stand-in for the control SDK's exposed-data lookup: the SDK can't be had here; it holds no data.
 */
package com.fantasy.manager.utils;

import android.content.Context;

import com.fantasy.manager.api.ExposedDataWrapper;

public class ControlDataUtils {

    public static ExposedDataWrapper getExposedData(Context context, String group, String key) {
        return null;
    }
}
