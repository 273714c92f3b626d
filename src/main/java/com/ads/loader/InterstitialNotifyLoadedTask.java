/*
 * Runs on the cache's main handler and calls onLoadFinished(loaded) on each non-null listener. It
 * holds InterstitialAdCache.LOCK for the whole loop, so listener changes from other threads wait
 * until every callback has returned.
 */
package com.ads.loader;

import com.lib.ads.AdCallback;

import java.util.Iterator;

final class InterstitialNotifyLoadedTask implements Runnable {

    final boolean loaded;
    final InterstitialAdCache cache;

    /**
     * loaded is true when InterstitialLoadListener received a non-null ad and false on failure.
     */
    InterstitialNotifyLoadedTask(InterstitialAdCache cache, boolean loaded) {
        this.cache = cache;
        this.loaded = loaded;
    }

    @Override
    public final void run() {
        synchronized (InterstitialAdCache.LOCK) {
            if (cache.listeners != null) {
                Iterator<AdCallback> listenerIterator = cache.listeners.iterator();

                while (listenerIterator.hasNext()) {
                    AdCallback listener = listenerIterator.next();
                    if (listener != null) {
                        listener.onLoadFinished(loaded);
                    }
                }
            }

        }

    }

}
