package com.selritec.cache.engine.state;

import android.content.Context;

import java.util.List;

/**
 * Process-wide state of the app-cache scan: the packages it goes through and whether it is running.
 */
public class CacheScanState {

    private static CacheScanState instance;

    private List<String> packages;
    private boolean running;

    public static synchronized CacheScanState getInstance(Context context) {
        if (instance == null) {
            instance = new CacheScanState();
        }
        return instance;
    }

    public synchronized void begin(List<String> packages) {
        this.packages = packages;
        running = true;
    }

    public synchronized void finish() {
        running = false;
    }
}
