package org.obvabex.common.utils;

import android.content.Context;

import com.albeno.global.utils.PrefUtils;

public final class ApkRegisterUtils {

    /** The client id stored at registration, else the fallback. */
    public static String getClientId(Context context, String fallback) {
        return PrefUtils.getString(context, "client_id", fallback);
    }
}
