package com.ads.loader;

import com.lib.ads.AdCallback;

/**
 * Delivers onLoadStarted, not a failure. fetchAds posts it when a load begins.
 */
final class NativeNotifyFailedTask implements Runnable {

    final BaseAdLoader loader;

    NativeNotifyFailedTask(BaseAdLoader baseAdLoader) {
        loader = baseAdLoader;
    }

    @Override
    public final void run() {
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
