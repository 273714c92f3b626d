package com.android.commonlib.utils;

import android.widget.Toast;

/**
 * Shows window content without failing when the window can't be shown.
 */
public final class WindowUtils {

    public static void showToast(Toast toast) {
        if (toast == null) {
            return;
        }
        try {
            toast.show();
        } catch (RuntimeException ignore) {
        }
    }
}
