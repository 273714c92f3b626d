/*
 * Stand-in for the ad library module's AdCallback: the callback type its ad loaders and ad screens tell. Each user
 * overrides only its own pair, so every method is a no-op by default.
 */
package com.lib.ads;

public interface AdCallback {

    default void onLoadStarted() {
    }

    default void onLoadFinished(boolean loaded) {
    }

    default void onAdLoaded() {
    }

    default void onAdFinished(boolean success) {
    }

    default void onAdResult(boolean success) {
    }

    default void onAdShown() {
    }
}
