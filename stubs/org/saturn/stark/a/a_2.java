/*
 * Stand-in for the ad SDK's request reporter; nothing is reported.
 */
package org.saturn.stark.a;

import android.content.Context;

public final class a_2 {

    public static void a(Context context, Object request) {
    }
}
