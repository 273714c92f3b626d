/*
 * Keeps one PhoneStateListener in a static field shared across the process.
 */
package org.welberia.callshow.data;

import android.telephony.PhoneStateListener;

public final class CallStateHolder {
    public static PhoneStateListener phoneStateListener;
}
