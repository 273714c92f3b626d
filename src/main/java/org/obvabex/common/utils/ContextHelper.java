package org.obvabex.common.utils;

import android.content.Context;

public final class ContextHelper {

    /** The system service, null when it cannot be had. */
    public static Object getSystemService(Context context, String name) {
        try {
            return context.getSystemService(name);
        } catch (Exception e) {
            return null;
        }
    }
}
