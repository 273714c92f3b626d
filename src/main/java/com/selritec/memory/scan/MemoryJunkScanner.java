/*
 * scan asks ActivityManager for the running processes. For each package they host that is not this
 * app, not seen before and not ignored, it builds a JunkItem with the app's label and its
 * process's memory, reports it and collects it. A null process list gives an empty result.
 */
package com.selritec.memory.scan;

import android.app.ActivityManager;
import android.content.Context;

import com.selritec.app.label.AppLabelLoader;
import com.selritec.cache.scanner.base.JunkItem;
import com.selritec.cache.scanner.base.ScanProgressListener;
import com.selritec.filter.config.ScanFilterConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the other apps that are running, with the memory their process holds (result 104).
 */
public class MemoryJunkScanner {

    public static List<JunkItem> scan(Context context, List<ScanFilterConfig.Entry> ignored, ScanProgressListener listener) {
        List<JunkItem> items = new ArrayList<JunkItem>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return items;
        }
        Set<String> seen = new HashSet<String>();
        seen.add(context.getPackageName());
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null) {
                continue;
            }
            for (String pkg : process.pkgList) {
                // Only the package name is checked against the ignore list, as these items have no
                // path.
                if (!seen.add(pkg) || ScanFilterConfig.isIgnored(ignored, pkg)) {
                    continue;
                }
                JunkItem item = new JunkItem();
                item.packageName = pkg;
                item.appName = AppLabelLoader.load(context, pkg);
                // getTotalPss is in kilobytes, and the long multiply gives bytes without int
                // overflow: 51200 becomes 52428800. A package seen in several processes keeps the
                // size of the first.
                item.size = am.getProcessMemoryInfo(new int[] {process.pid})[0].getTotalPss() * 1024L;
                item.category = 104;
                items.add(item);
                listener.onItemFound(pkg, item.size, item.appName, 104);
            }
        }
        return items;
    }
}
