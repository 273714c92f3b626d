package org.obvabex.common.utils;

import android.content.Context;

public final class ResourceUtil {

    /** The app's string resource of this name, null when there is none. */
    public static String getStringByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
