/*
 * Orders files newest first by last-modified time, with null or missing files placed after
 * existing ones and equal among themselves.
 */
package com.cyroza.engine.update;

import java.io.File;
import java.util.Comparator;

final class FileRecencyComparator implements Comparator {

    final LogFileCache cache;

    FileRecencyComparator(LogFileCache cache) {
        this.cache = cache;
    }


    @Override
    public final int compare(Object first, Object second) {
        boolean noFirst = (first == null) || !((File)first).exists();
        boolean noSecond = (second == null) || !((File)second).exists();
        boolean missBoth = noFirst && noSecond;
        if (missBoth) {
            return 0;
        } else if (noFirst) {
            return 1;
        } else if (noSecond) {
            return -1;
        }

        // Negating the ascending comparison puts newer files first: times 200 and 100 compare to
        // 1, which becomes -1.
        return -1 * Long.valueOf(((File)first).lastModified()).compareTo(((File)second).lastModified());
    }
}
