/*
 * Stand-in for the analytics SDK's MetricsManager: the SDK is an outside service; flush has nothing to send.
 */
package com.metrics.core;

public final class MetricsManager {

    public static void flush() {
    }
}
