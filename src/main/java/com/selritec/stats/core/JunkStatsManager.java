package com.selritec.stats.core;

import android.content.Context;

import com.lib.ads.AdCallback;

/**
 * The junk module's process-wide state and page hooks: the stored compatibility (AB) type, how long the groups
 * left after a partial clean stay valid, and the ad callbacks of the clean flow that the clean-result screen tells.
 */
public final class JunkStatsManager {

    private static final JunkStatsManager INSTANCE = new JunkStatsManager();

    private volatile int abTestType;
    AdCallback startCallback;
    AdCallback shownCallback;
    AdCallback doneCallback;

    public static JunkStatsManager getInstance() {
        return INSTANCE;
    }

    public int getAbTestType() {
        return abTestType;
    }

    public void setAbTestType(int abTestType) {
        this.abTestType = abTestType;
    }

    public boolean isCompatible() {
        return true;
    }

    public void onPageResumed() {
    }

    public void onLeave(Context context) {
    }

    /** How long, in ms, the groups kept after a partial clean are scanned again instead of a full scan. */
    public long getResultValidity() {
        return 3 * 60 * 1000;
    }

    public synchronized void registerCleanCallbacks(AdCallback start, AdCallback shown, AdCallback done) {
        startCallback = start;
        shownCallback = shown;
        doneCallback = done;
    }

    public synchronized void unregisterStartCallback(AdCallback callback) {
        if (startCallback == callback) {
            startCallback = null;
        }
    }

    public synchronized void unregisterShownCallback(AdCallback callback) {
        if (shownCallback == callback) {
            shownCallback = null;
        }
    }

    public synchronized void unregisterDoneCallback(AdCallback callback) {
        if (doneCallback == callback) {
            doneCallback = null;
        }
    }
}
