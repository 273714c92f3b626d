/*
 * Stand-in for the ad SDK's native load errors.
 */
package org.saturn.stark.nativeads;

public enum j_2 {
    NETWORK_NO_FILL,
    CONNECTION_ERROR,
    NETWORK_INVALID_PARAMETER
}
