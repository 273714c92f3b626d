/*
 * Stand-in for the ad library module's NativeAdViewListener: the click listener of a native ad card.
 */
package com.lib.ads.view;

public interface NativeAdViewListener {

    void onAdClick();

    void onButtonClick();
}
