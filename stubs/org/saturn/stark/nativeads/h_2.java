/*
 * Stand-in for the ad SDK's native ad request and its builder.
 */
package org.saturn.stark.nativeads;

import android.content.Context;

public final class h_2 {

    public t a;

    public h_2(t impl) {
        a = impl;
    }

    public static final class a_2 {

        public Context a;
        public RequestParams b;

        public a_2(Context context, String unitId) {
            a = context;
            b = new RequestParams(unitId);
        }
    }
}
