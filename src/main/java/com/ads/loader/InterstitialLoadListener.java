/*
 * Receives interstitial load results for one InterstitialAdCache. Both outcomes clear the cache's
 * loading flag and post an InterstitialNotifyLoadedTask to its main handler. A valid loaded ad is
 * also appended to the cache's ads under InterstitialAdCache.LOCK.
 */
package com.ads.loader;

public final class InterstitialLoadListener implements org.saturn.stark.interstitial.comb.d_2.a_2 {

    final InterstitialAdCache cache;

    public InterstitialLoadListener(InterstitialAdCache cache) {
        this.cache = cache;
    }

    @Override
    public final void a(final org.saturn.stark.interstitial.comb.c_2 ad) {
        cache.loading = false;
        if (ad != null) {
            if (cache.mainHandler != null) {
                cache.mainHandler.post(new InterstitialNotifyLoadedTask(cache, true));

            }

            // An ad that fails the validity check is not stored, although listeners have already
            // been told loaded=true.
            if (InterstitialAdCache.isAdValid(ad)) {
                synchronized (InterstitialAdCache.LOCK) {
                    if (cache.ads != null) {
                        cache.ads.add(ad);
                    }
                }
            }

        }

    }

    @Override
    public final void a() {
        cache.loading = false;
        if (cache.mainHandler != null) {
            cache.mainHandler.post(new InterstitialNotifyLoadedTask(cache, false));
        }

    }

}
