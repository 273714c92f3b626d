/*
 * Posted to the main thread by BaseAdLoader's load callback; calls onLoadFinished(loaded) on each
 * non-null listener while holding the static BaseAdLoader.LOCK that addListener and removeListener
 * also take.
 */
package com.ads.loader;

import com.lib.ads.AdCallback;

final class NativeNotifyLoadedTask implements Runnable {

    final boolean loaded;
    final BaseAdLoader loader;

    NativeNotifyLoadedTask(BaseAdLoader baseAdLoader, boolean loadStatus) {
        loader = baseAdLoader;
        loaded = loadStatus;
    }

    @Override
    public final void run() {
        synchronized (BaseAdLoader.LOCK) {
            if (loader.listeners != null) {
                for (AdCallback listener : loader.listeners) {
                    if (listener != null) {
                        listener.onLoadFinished(loaded);
                    }
                }
            }
        }
    }

}
