/*
 * Stand-in for the ad SDK's interstitial ad registry; destroying an ad has nothing to free.
 */
package org.saturn.stark.interstitial.comb.a;

import org.saturn.stark.interstitial.comb.c_2;

public final class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void b(Object nativeAd, c_2 ad) {
    }
}
