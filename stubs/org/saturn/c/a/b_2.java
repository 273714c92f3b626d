/*
 * Stand-in for the ad SDK's remote placement config: without a remote value the local one stands.
 */
package org.saturn.c.a;

import android.content.Context;

public final class b_2 {

    public String a(Context context, String id, String value) {
        return value;
    }
}
