/*
 * Calls onLoadStarted on each non-null listener of one loader, skipping the loop when the list is
 * null.
 */
package com.ads.loader;

import com.lib.ads.AdCallback;

/**
 * Delivers onLoadStarted. fetchAds posts it when a load begins.
 */
final class NativeNotifyStartedTask implements Runnable {

    final BaseAdLoader loader;

    NativeNotifyStartedTask(BaseAdLoader baseAdLoader) {
        loader = baseAdLoader;
    }

    @Override
    public final void run() {
        // Iterating under the shared LOCK means code changing listeners under that lock waits
        // until every callback returns.
        synchronized (BaseAdLoader.LOCK) {
            if (loader.listeners != null) {
                for (AdCallback listener : loader.listeners) {
                    if (listener != null) {
                        listener.onLoadStarted();
                    }
                }
            }
        }
    }

}
