package com.android.commonlib.utils;

import android.app.Dialog;

/**
 * Shows and dismisses dialogs without failing when there is none or its window is gone.
 */
public final class DialogUtils {

    public static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            try {
                dialog.show();
            } catch (RuntimeException ignore) {
            }
        }
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignore) {
            }
        }
    }
}
