/*
 * Stand-in for the ad library module's NativeAdView: only imported as a type.
 */
package com.lib.ads.view;

public class NativeAdView {
}
