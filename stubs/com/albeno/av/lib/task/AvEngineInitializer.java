/*
 * Stand-in for the scan engine's start-up (the engine is not in the code); it only counts the starts.
 */
package com.albeno.av.lib.task;

import android.content.Context;

public final class AvEngineInitializer {

    public static int initCount;

    public static void init(Context context) {
        initCount++;
    }
}
