/*
 * Stand-in for the control SDK's launch guard: the SDK can't be had here; the guard is off and lets every screen
 * start.
 */
package com.fantasy.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityGuard {

    public static boolean isEnabled(Context context) {
        return false;
    }

    public static boolean canLaunch(Activity activity, Intent intent, boolean firstLaunch, String className) {
        return true;
    }

    public static void onLaunch(boolean firstLaunch, String className) {
    }
}
