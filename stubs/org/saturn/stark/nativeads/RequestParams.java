/*
 * Stand-in for the ad SDK's native request parameters (unnamed in the code: the type of h_2.a_2.b): unit id,
 * placement, timeout and the request options.
 */
package org.saturn.stark.nativeads;

public final class RequestParams {

    public final String unitId;
    public String placementId;
    public long timeout;
    public g_2 b;

    public RequestParams(String unitId) {
        this.unitId = unitId;
    }

    public RequestParams a() {
        return this;
    }
}
