/*
 * Stand-in for the ad SDK's interstitial placement and its builder.
 */
package org.saturn.stark.interstitial.comb;

public final class b_2 {

    public static final class a_2 {

        public org.saturn.stark.interstitial.comb.a_2 a;

        public a_2 a(String placementId, long timeout) {
            return this;
        }

        public b_2 a() {
            return new b_2();
        }
    }
}
