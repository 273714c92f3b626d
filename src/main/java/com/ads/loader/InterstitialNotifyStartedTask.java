/*
 * Calls onLoadStarted on each non-null listener of the cache while holding
 * InterstitialAdCache.LOCK, so adding or removing listeners on other threads waits until the loop
 * ends.
 */
package com.ads.loader;

import com.lib.ads.AdCallback;

import java.util.Iterator;

public final class InterstitialNotifyStartedTask implements Runnable {

    final InterstitialAdCache cache;

    public InterstitialNotifyStartedTask(InterstitialAdCache cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        synchronized (InterstitialAdCache.LOCK) {
            if (cache.listeners != null) {
                Iterator<AdCallback> listeners = cache.listeners.iterator();

                while (listeners.hasNext()) {
                    AdCallback listener = listeners.next();
                    if (listener != null) {
                        listener.onLoadStarted();
                    }
                }
            }

        }

    }

}
