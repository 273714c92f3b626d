package com.pribetix.taskmanager.processclear;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import org.obvabex.common.thread.ThreadPool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the apps that ran in the last 24 hours (usage stats), keeping installed apps that are neither system apps,
 * stopped, nor this app, and adds one entry per package to the given list. With scanOnly false it also stops them.
 */
public class ProcessClearTask {

    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    /** Told of each app found (with showProgress) and of the scan's end. */
    public interface Callback {
        Context getContext();

        void onProcessFound(ProcessRunningInfo info);

        void onScanFinished();
    }

    /** Tell the callback of each app as it is found, not only of the end. */
    public boolean showProgress;
    /** Call the callback (and fill the list) on the main thread, else on the scan's thread. */
    public boolean notifyEnabled;
    /** No public force-stop exists for other apps: with either value apps are stopped in the background. */
    public boolean forceStop;

    private final List<ProcessRunningInfo> out;
    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProcessClearTask(List<ProcessRunningInfo> out, Callback callback) {
        this.out = out;
        this.callback = callback;
    }

    public void start(final boolean scanOnly) {
        ThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                ProcessClearTask.this.run(scanOnly);
            }
        });
    }

    private void run(boolean scanOnly) {
        Context context = callback.getContext();
        List<ProcessRunningInfo> found = scan(context);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (final ProcessRunningInfo info : found) {
            if (!scanOnly) {
                am.killBackgroundProcesses(info.packageName);
            }
            deliver(new Runnable() {
                @Override
                public void run() {
                    out.add(info);
                    if (showProgress) {
                        callback.onProcessFound(info);
                    }
                }
            });
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                callback.onScanFinished();
            }
        });
    }

    private void deliver(Runnable step) {
        if (notifyEnabled) {
            mainHandler.post(step);
        } else {
            step.run();
        }
    }

    private static List<ProcessRunningInfo> scan(Context context) {
        long now = System.currentTimeMillis();
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> stats = usm == null ? null : usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - DAY_MS, now);
        Map<String, ProcessRunningInfo> apps = new LinkedHashMap<String, ProcessRunningInfo>();
        PackageManager pm = context.getPackageManager();
        for (UsageStats s : stats == null ? new ArrayList<UsageStats>() : stats) {
            String pkg = s.getPackageName();
            if (pkg == null || pkg.equals(context.getPackageName()) || !isUserAppRunning(pm, pkg)) {
                continue;
            }
            ProcessRunningInfo info = apps.get(pkg);
            if (info == null) {
                info = new ProcessRunningInfo();
                info.packageName = pkg;
                apps.put(pkg, info);
            }
            info.foregroundTime += s.getTotalTimeInForeground();
            info.lastTimeUsed = Math.max(info.lastTimeUsed, s.getLastTimeUsed());
        }
        addMemory(context, apps);
        return new ArrayList<ProcessRunningInfo>(apps.values());
    }

    private static boolean isUserAppRunning(PackageManager pm, String pkg) {
        try {
            ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
            return (ai.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_STOPPED)) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Sums the PSS of each app's processes that the platform lists. */
    private static void addMemory(Context context, Map<String, ProcessRunningInfo> apps) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[]{process.pid});
            for (String pkg : process.pkgList == null ? new String[0] : process.pkgList) {
                ProcessRunningInfo info = apps.get(pkg);
                if (info != null && memory != null && memory.length > 0 && memory[0] != null) {
                    info.useMemory += memory[0].getTotalPss();
                }
            }
        }
    }
}
