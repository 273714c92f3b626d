/*
 * Stand-in for the ad SDK's native request options and their builder.
 */
package org.saturn.stark.nativeads;

public final class g_2 {

    public static final class a_2 {

        public boolean a;
        public boolean b;
        public boolean c;
        public long d;
        public long e;

        public g_2 a() {
            return new g_2();
        }
    }
}
