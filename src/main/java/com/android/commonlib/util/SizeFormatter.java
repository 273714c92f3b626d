package com.android.commonlib.util;

import java.util.Locale;

/**
 * Byte counts for people: whole bytes below 1 KB, else one decimal in KB, MB or GB (1024 steps).
 */
public final class SizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /** The number and the unit apart: 1536 gives {"1.5", "KB"}. */
    public static String[] formatParts(long bytes) {
        if (bytes < 1024) {
            return new String[] {String.valueOf(bytes), UNITS[0]};
        }
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new String[] {String.format(Locale.US, "%.1f", value), UNITS[unit]};
    }

    public static String format(long bytes) {
        String[] parts = formatParts(bytes);
        return parts[0] + " " + parts[1];
    }
}
