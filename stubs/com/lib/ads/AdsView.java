/*
 * Stand-in for the ad library module's AdsView: only held as a type.
 */
package com.lib.ads;

public class AdsView {
}
