/*
 * Stand-in for the ad library module's AdsListener: the load listener the screens implement, told through the
 * loaders' AdCallback lists.
 */
package com.lib.ads;

public interface AdsListener extends AdCallback {

    void onLoadStart();

    void onLoadEnd(boolean success);

    @Override
    default void onLoadStarted() {
        onLoadStart();
    }

    @Override
    default void onLoadFinished(boolean loaded) {
        onLoadEnd(loaded);
    }
}
