/*
 * Stand-in for the ad SDK's native ad content: its creative and its price.
 */
package org.saturn.stark.nativeads;

public class o {

    public Creative i;
    public float p;

    public static class Creative {
        public String b;
    }
}
