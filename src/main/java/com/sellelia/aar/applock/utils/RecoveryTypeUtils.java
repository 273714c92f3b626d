package com.sellelia.aar.applock.utils;

import android.content.Context;

import com.albeno.global.utils.PrefUtils;

/**
 * How a forgotten app-lock password is recovered: by the security question (the default) or by the Google
 * account, "recovery_type_google".
 */
public final class RecoveryTypeUtils {

    public static String getRecoveryType(Context context) {
        return PrefUtils.getString(context, "key_recovery_type", "recovery_type_question");
    }
}
