/*
 * Stand-in for the ad SDK's shared native ad cache per placement (arrived and postponed ads); it starts empty.
 */
package org.saturn.stark.nativeads.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.saturn.stark.nativeads.e_2;

public final class b_2 {

    private static final b_2 INSTANCE = new b_2();

    public final Map<String, ArrayList<e_2>> a = new HashMap<>();
    public final Map<String, ArrayList<e_2>> b = new HashMap<>();

    public static b_2 a() {
        return INSTANCE;
    }

    public synchronized ArrayList<e_2> a(String placementId, int count) {
        ArrayList<e_2> result = new ArrayList<>();
        for (ArrayList<e_2> cached : new ArrayList[]{a.get(placementId), b.get(placementId)}) {
            while (cached != null && !cached.isEmpty() && result.size() < count) {
                result.add(cached.remove(0));
            }
        }
        return result;
    }
}
