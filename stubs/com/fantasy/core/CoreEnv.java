/*
 * Stand-in for the control SDK's core state: the SDK can't be had here; the state is 0 (run normally) unless a
 * test sets another.
 */
package com.fantasy.core;

import android.content.Context;

public class CoreEnv {

    private static volatile int runState;

    public static int getRunState(Context context) {
        return runState;
    }

    public static void setRunState(int state) {
        runState = state;
    }
}
