package com.albeno.security.pro.util;

import android.app.Activity;

import com.android.commonlib.manager.AppCacheManager;

/**
 * Readies what a page listing apps uses: the process-wide app cache, which the page clears when it closes.
 */
public final class ProcessScanUtils {

    public static void prepare(Activity activity) {
        AppCacheManager.getInstance(activity);
    }
}
