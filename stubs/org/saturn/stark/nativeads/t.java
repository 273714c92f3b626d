/*
 * Stand-in for the ad SDK's shared native ad impl: context, parameters, live requests and the load callback.
 */
package org.saturn.stark.nativeads;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class t {

    public Context a;
    public RequestParams b;
    public List<WeakReference<s>> c = new ArrayList<>();
    public org.saturn.stark.nativeads.a.b_2 d;

    public t(Context context, RequestParams params) {
        a = context;
        b = params;
    }
}
