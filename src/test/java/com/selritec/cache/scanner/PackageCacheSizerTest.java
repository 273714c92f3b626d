/*
 * Checks that PackageCacheSizer.totalCacheSize adds up the cacheSize that the shadow package
 * manager reports for every package: 0 with none added, then 1000 + 2000 = 3000 after two
 * installs.
 */
package com.selritec.cache.scanner;

import static com.selritec.cache.scanner.JunkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class PackageCacheSizerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sums on a worker thread, as the stats come back on the main looper the test runs. */
    private long totalCacheSize() throws Exception {
        final FutureTask<Long> task = new FutureTask<Long>(() -> PackageCacheSizer.totalCacheSize(app));
        // Running on a separate thread leaves the test thread free to idle the main looper through
        // idleUntil.
        new Thread(task).start();
        // idleUntil polls up to 2000 rounds of 50 ms looper time and fails the test if the task
        // never completes.
        idleUntil(task::isDone);
        // Any exception from the sizing comes back here wrapped in an ExecutionException.
        return task.get();
    }

    private void install(String name, long cacheSize) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        // The shadow returns these stats for the package, so cacheSize is the only value the sum
        // can see.
        PackageStats stats = new PackageStats(name);
        stats.cacheSize = cacheSize;
        shadowOf(app.getPackageManager()).addPackage(info, stats);
    }

    @Test
    public void sumsTheCacheOfEveryInstalledPackage() throws Exception {
        // No stats have been added yet, so the total is 0.
        assertEquals(0, totalCacheSize());
        install("com.example.one", 1000);
        install("com.example.two", 2000);
        assertEquals(3000, totalCacheSize());
    }
}
