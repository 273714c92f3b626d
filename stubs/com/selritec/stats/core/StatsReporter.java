/*
 * Stand-in for the analytics SDK's junk-scan reporter: it times a scan page and sends its scan and clean results.
 * Nothing is sent here.
 */
package com.selritec.stats.core;

public final class StatsReporter {

    public static void begin(String page, Object token) {
    }

    public static void end(Object token) {
    }

    public static void reportScanFinished(boolean a, boolean b, boolean c, boolean d, boolean e, boolean f, Object token) {
    }

    public static void reportResult(String result, long size, boolean selected, String kind, long duration) {
    }
}
