package com.android.commonlib.thread;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * One shared background thread with a looper, started on first use.
 */
public final class BackgroundLooper {

    private static HandlerThread sThread;

    public static synchronized Looper getLooper() {
        if (sThread == null) {
            sThread = new HandlerThread("BackgroundLooper");
            sThread.start();
        }
        return sThread.getLooper();
    }
}
