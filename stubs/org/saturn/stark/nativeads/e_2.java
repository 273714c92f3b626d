/*
 * Stand-in for the ad SDK's native ad: its content and three flags (any true makes it invalid), set by a test.
 */
package org.saturn.stark.nativeads;

public class e_2 {

    public o c;
    public boolean e;
    public boolean g;
    public boolean h;

    public o c() {
        return c;
    }

    public boolean e() {
        return e;
    }

    public boolean g() {
        return g;
    }

    public boolean h() {
        return h;
    }
}
