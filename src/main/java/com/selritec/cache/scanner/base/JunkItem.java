package com.selritec.cache.scanner.base;

import java.io.File;
import java.util.List;

/**
 * One raw item a scan engine found: a file or folder, an app's cache or a running app. {@code category} holds
 * the engine's result id; type 3 marks the system-cache aggregate whose children are the apps' caches (type 1).
 */
public class JunkItem {

    public long size;
    public int type;
    public List<JunkItem> children;
    public String packageName;
    public String appName;
    public int category;
    public String path;

    /** An item for a file or folder, its size summed over everything under it. */
    public static JunkItem forFile(File file, String packageName, int category) {
        JunkItem item = new JunkItem();
        item.path = file.getAbsolutePath();
        item.packageName = packageName;
        item.size = sizeOf(file);
        item.category = category;
        return item;
    }

    private static long sizeOf(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += sizeOf(child);
        }
        return size;
    }
}
