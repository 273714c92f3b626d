package org.obvabex.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class SimUtils {

    /** True when the SIM's operator is a Chinese one (mobile country code 460). */
    public static boolean isChinaSimCard(Context context) {
        try {
            String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
            return operator != null && operator.startsWith("460");
        } catch (Exception e) {
            return false;
        }
    }
}
