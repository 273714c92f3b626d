/*
 * scan goes through the packages ScanPathProvider gives. For each one other than this app whose
 * Android/data/<pkg>/cache folder exists and is not ignored, it builds a JunkItem sized over every
 * file below it, names it after the app, collects it and reports it at once. The list comes back
 * in the provider's order.
 */
package com.selritec.cache.engine;

import android.content.Context;
import android.os.Environment;

import com.selritec.app.label.AppLabelLoader;
import com.selritec.cache.scanner.base.JunkItem;
import com.selritec.cache.scanner.base.ScanProgressListener;
import com.selritec.filter.config.ScanFilterConfig;
import com.selritec.util.stats.ScanPathProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the cache folders other installed apps keep on external storage ({@code Android/data/<package>/cache},
 * result 102).
 */
public class CacheJunkScanner {

    public static List<JunkItem> scan(Context context, List<ScanFilterConfig.Entry> ignored, ScanProgressListener listener) {
        List<JunkItem> items = new ArrayList<JunkItem>();
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data");
        for (String pkg : ScanPathProvider.getScanPaths(context)) {
            File cache = new File(data, pkg + "/cache");
            // Both the package name and the full path are tested against each ignore prefix.
            if (pkg.equals(context.getPackageName()) || !cache.isDirectory()
                    || ScanFilterConfig.isIgnored(ignored, pkg, cache.getPath())) {
                continue;
            }
            JunkItem item = JunkItem.forFile(cache, pkg, 102);
            item.appName = AppLabelLoader.load(context, pkg);
            items.add(item);
            listener.onItemFound(item.path, item.size, item.appName, 102);
        }
        return items;
    }
}
