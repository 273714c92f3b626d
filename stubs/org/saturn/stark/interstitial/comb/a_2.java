/*
 * Stand-in for the ad SDK's interstitial expiry strategy and its builder.
 */
package org.saturn.stark.interstitial.comb;

public final class a_2 {

    public static final class a_3 {

        public String g;

        public a_2 a() {
            return new a_2();
        }
    }
}
