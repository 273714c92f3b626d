/*
 * Stand-in for the ad SDK's network check: it never asks for a connection, so no request fails on it.
 */
package org.saturn.stark.e.a;

import android.content.Context;

public final class a_2 {

    public static boolean a() {
        return false;
    }

    public static boolean a(Context context) {
        return true;
    }
}
