/*
 * Runs the engine initializer once, guarded by a static flag checked inside a synchronized method,
 * so repeated or concurrent init calls return without work.
 */
package com.albeno.av.lib.helper;

import android.content.Context;

import com.albeno.av.lib.task.AvEngineInitializer;

public final class AvLibInitializer {
    private static boolean initialized = false;

    public static synchronized void init(Context context) {
        if (!initialized) {
            AvEngineInitializer.init(context);
            initialized = true;
        }
    }
}
