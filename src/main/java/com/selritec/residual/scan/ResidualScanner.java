package com.selritec.residual.scan;

import android.content.Context;
import android.os.Environment;

import com.selritec.cache.scanner.base.JunkItem;
import com.selritec.cache.scanner.base.ScanProgressListener;
import com.selritec.filter.config.ScanFilterConfig;
import com.selritec.util.stats.ScanWaiter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds what uninstalled apps left on external storage: folders under {@code Android/data} (108) and
 * {@code Android/obb} (107) named after a package that is not installed. It does not wait on the memory-scan
 * lock it is handed, since nothing releases that lock before the next memory scan.
 */
public class ResidualScanner {

    public static class Result {
        public List<JunkItem> items108 = new ArrayList<JunkItem>();
        public List<JunkItem> items107 = new ArrayList<JunkItem>();
    }

    public static Result scan(Context context, List<ScanFilterConfig.Entry> ignored, List<String> installed,
                              ScanWaiter lock, ScanProgressListener listener) {
        Result result = new Result();
        if (installed != null) {
            File android = new File(Environment.getExternalStorageDirectory(), "Android");
            collect(new File(android, "data"), 108, result.items108, installed, ignored, listener);
            collect(new File(android, "obb"), 107, result.items107, installed, ignored, listener);
        }
        return result;
    }

    private static void collect(File parent, int resultId, List<JunkItem> items, List<String> installed,
                                List<ScanFilterConfig.Entry> ignored, ScanProgressListener listener) {
        File[] dirs = parent.listFiles();
        if (dirs == null) {
            return;
        }
        for (File dir : dirs) {
            String pkg = dir.getName();
            if (!dir.isDirectory() || installed.contains(pkg) || ScanFilterConfig.isIgnored(ignored, pkg, dir.getPath())) {
                continue;
            }
            JunkItem item = JunkItem.forFile(dir, pkg, resultId);
            items.add(item);
            listener.onItemFound(item.path, item.size, pkg, resultId);
        }
    }
}
