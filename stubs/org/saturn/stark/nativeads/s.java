/*
 * Stand-in for the ad SDK's single native ad request. It opens no connection: a fetch answers at once on the
 * caller's thread with the ads a test handed in (HANDED_IN_ADS), else with "no fill".
 */
package org.saturn.stark.nativeads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class s {

    /** Ads the next fetches deliver, in order; nothing but a test fills it. */
    public static final List<e_2> HANDED_IN_ADS = new ArrayList<>();

    public Context a;
    public String b;
    public org.saturn.stark.nativeads.a.b_2 c;
    public Object d;
    public int e;
    public String f;
    public boolean h;
    public ArrayList<e_2> i = new ArrayList<>();

    public s(Context context, RequestParams params) {
        a = context;
        b = params.unitId;
        f = params.placementId;
    }

    public void a(j_2 error) {
        c.a();
    }

    public boolean a() {
        return i.size() >= e;
    }

    public void b() {
        c.a(new ArrayList<>(i));
    }

    public void a(int count) {
        synchronized (HANDED_IN_ADS) {
            while (count-- > 0 && !HANDED_IN_ADS.isEmpty()) {
                i.add(HANDED_IN_ADS.remove(0));
            }
        }
        if (i.isEmpty()) {
            c.a();
        } else {
            b();
        }
    }
}
