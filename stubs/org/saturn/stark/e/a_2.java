/*
 * Stand-in for the ad SDK's request helper that sets a native request's placement and timeout.
 */
package org.saturn.stark.e;

import org.saturn.stark.nativeads.RequestParams;

public final class a_2 {

    public static void a(RequestParams params, String placementId, long timeout) {
        params.placementId = placementId;
        params.timeout = timeout;
    }
}
