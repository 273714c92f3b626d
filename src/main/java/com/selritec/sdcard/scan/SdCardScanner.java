/*
 * Finds junk on external storage by a recursive walk from the storage root. scan starts walk at
 * depth 0 and gives it the root's Android folder as the one directory to skip. walk sorts each
 * entry by its lowercased name and goes down into ordinary directories. Each hit goes through add,
 * which stores it in the matching list of the one shared result and reports it to the listener at
 * once, so the listener hears of items in walk order before scan returns.
 */
package com.selritec.sdcard.scan;

import android.content.Context;
import android.os.Environment;

import com.selritec.cache.scanner.base.JunkItem;
import com.selritec.cache.scanner.base.ScanProgressListener;
import com.selritec.filter.config.ScanFilterConfig;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Walks external storage, outside {@code Android/} and a few levels deep, for APK files, logs, temporary files
 * and thumbnail folders.
 */
public class SdCardScanner {

    /**
     * Deepest level whose listing is still read: the root is 0, so a folder eight levels below it
     * is listed and one nine levels below is not.
     */
    private static final int MAX_DEPTH = 8;

    public static SdCardScanResult scan(Context context, List<ScanFilterConfig.Entry> ignored, ScanProgressListener listener) {
        SdCardScanResult result = new SdCardScanResult();
        File root = Environment.getExternalStorageDirectory();
        walk(root, new File(root, "Android"), 0, ignored, listener, result);
        return result;
    }

    private static void walk(File dir, File skipped, int depth, List<ScanFilterConfig.Entry> ignored,
                             ScanProgressListener listener, SdCardScanResult result) {
        File[] files = dir.listFiles();
        // listFiles gives null for an unreadable folder or a non-directory, and either case
        // quietly ends this branch.
        if (files == null || depth > MAX_DEPTH) {
            return;
        }
        for (File file : files) {
            // Both checks run before sorting by name, so a skipped or ignored directory is never
            // entered.
            if (file.equals(skipped) || ScanFilterConfig.isIgnored(ignored, file.getPath())) {
                continue;
            }
            // Locale.US keeps the lowercasing the same on every device, so "A.APK" matches ".apk"
            // in any language setting.
            String name = file.getName().toLowerCase(Locale.US);
            if (file.isDirectory()) {
                // A thumbnail folder is recorded as a whole and not walked into.
                if (name.equals(".thumbnails")) {
                    add(result.items105, file, 105, listener);
                } else {
                    walk(file, skipped, depth + 1, ignored, listener, result);
                }
            } else if (name.endsWith(".apk")) {
                add(result.items103, file, 103, listener);
            } else if (name.endsWith(".log")) {
                add(result.items101, file, 101, listener);
            } else if (name.endsWith(".tmp")) {
                add(result.items110, file, 110, listener);
            }
        }
    }

    private static void add(List<JunkItem> items, File file, int resultId, ScanProgressListener listener) {
        JunkItem item = JunkItem.forFile(file, null, resultId);
        items.add(item);
        listener.onItemFound(item.path, item.size, file.getName(), resultId);
    }
}
