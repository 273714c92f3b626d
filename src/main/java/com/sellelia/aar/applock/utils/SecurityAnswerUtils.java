package com.sellelia.aar.applock.utils;

import android.content.Context;
import android.text.TextUtils;

import com.albeno.global.utils.PrefUtils;

/**
 * Checks an answer to the security question against the stored one, ignoring case and outer spaces.
 */
public final class SecurityAnswerUtils {

    public static boolean isAnswerCorrect(Context context, String answer) {
        String stored = PrefUtils.getString(context, "key_recovery_answer", null);
        return !TextUtils.isEmpty(stored) && answer != null && stored.equalsIgnoreCase(answer.trim());
    }
}
