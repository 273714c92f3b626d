/*
 * Stand-in for the compliance/control SDK's checker: the SDK can't be had here; nothing is under its control.
 */
package org.staturn.control_sdk.check;

import android.content.Context;

public class ControlSdkChecker {

    public static boolean isControlled(Context context) {
        return false;
    }
}
