/*
 * Stand-in for the ad SDK's interstitial ad: three flags (any true makes it invalid) and its native part, set by a
 * test.
 */
package org.saturn.stark.interstitial.comb;

public class c_2 {

    public boolean a;
    public boolean b;
    public boolean c;
    public Object d;

    public boolean a() {
        return a;
    }

    public boolean b() {
        return b;
    }

    public boolean c() {
        return c;
    }
}
