/*
 * Tests RubbishScanner through a listener that records every callback. Each scan starts over the
 * ScanPathProvider paths with the loaded filter config and waits until onFinished arrives. It then
 * runs 500 ms more of looper time and detaches the listener. The tests check that found files are
 * sorted into the category summaries 1001, 1002, 1003, 1005 and 1007. They also check that results
 * are reused for three minutes and then scanned afresh, and that kept groups are republished until
 * a clean time is recorded. Scanner statics are reset before each test, so each test starts
 * without a cached result.
 */
package com.selritec.cache.scanner;

import static com.selritec.cache.scanner.JunkTestSupport.externalFile;
import static com.selritec.cache.scanner.JunkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.albeno.junk.model.JunkChild;
import com.albeno.junk.model.JunkGroup;
import com.selritec.cache.scanner.base.JunkItem;
import com.selritec.filter.config.ScanFilterConfig;
import com.selritec.util.stats.ScanPathProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RubbishScannerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Keeps what the scanner tells it. */
    static class Recorder extends RubbishScanner.ScanListener {
        /**
         * Synchronized and atomic, because the test thread reads these while scan callbacks may
         * still be arriving from other threads.
         */
        final List<String> found = Collections.synchronizedList(new ArrayList<String>());
        /**
         * A TreeMap keeps the category ids in ascending order, which the keySet string comparison
         * relies on.
         */
        final Map<Integer, RubbishScanner.CategorySummary> summaries = Collections.synchronizedMap(new TreeMap<Integer, RubbishScanner.CategorySummary>());
        /**
         * The map keeps only the last summary per category, so this count is compared with the
         * number of keys to show that no category was summarised twice.
         */
        final AtomicInteger summaryCount = new AtomicInteger();
        /**
         * Tests expect exactly one finish per scan.
         */
        final AtomicInteger finished = new AtomicInteger();

        Recorder(Application app) {
            super(app);
        }

        @Override
        public void onFinished() {
            finished.incrementAndGet();
        }

        @Override
        public void onSummary(RubbishScanner.CategorySummary summary) {
            summaryCount.incrementAndGet();
            // A later summary for the same category replaces the earlier one.
            summaries.put(summary.categoryId, summary);
        }

        @Override
        public void onFileFound(String path, long bytes) {
            found.add(path);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Clears the singleton, cached groups, last scan time and result cache so that no earlier
        // scan is reused.
        JunkTestSupport.resetScanner();
    }

    private Recorder scan() throws Exception {
        final Recorder recorder = new Recorder(app);
        RubbishScanner scanner = RubbishScanner.getInstance(app);
        scanner.addListener(recorder);
        scanner.startScan(ScanPathProvider.getScanPaths(app), ScanFilterConfig.load(app));
        idleUntil(() -> recorder.finished.get() > 0);
        // Extra looper time lets any summary or finish posted after the first onFinished reach the
        // recorder, so the counts below would catch a duplicate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Detached so the singleton does not feed this recorder during the test's later scans.
        scanner.removeListener(recorder);
        return recorder;
    }

    private boolean sentScanFinished() {
        Intent intent;
        // Drains the started-service queue until it finds the scan-finish action; services ahead
        // of it are discarded, and an empty queue returns false.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if ("com.albeno.security.pro.rubbish.scanfinish".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void scanSortsWhatItFindsIntoCategoriesAndFinishesOnce() throws Exception {
        File apk = externalFile("Download/x.apk", 100);
        File log = externalFile("logs/y.log", 20);
        // A file under Android/data for a package that is not installed ends up as residual data
        // in 1002, with its 30 bytes.
        externalFile("Android/data/com.gone.app/files/a.bin", 30);
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        PackageStats stats = new PackageStats("com.example.game");
        // The shadow reports 4000 bytes of cache for this package, which becomes the whole 1001
        // total.
        stats.cacheSize = 4000;
        shadowOf(app.getPackageManager()).addPackage(game, stats);

        Recorder recorder = scan();

        assertTrue(recorder.found.contains(apk.getAbsolutePath()));
        assertTrue(recorder.found.contains(log.getAbsolutePath()));
        // Package cache entries are reported by package name rather than by file path.
        assertTrue(recorder.found.contains("com.example.game"));
        // Five categories each summarised once, listed in ascending order by the TreeMap.
        assertEquals("[1001, 1002, 1003, 1005, 1007]", recorder.summaries.keySet().toString());
        assertEquals(5, recorder.summaryCount.get());
        assertEquals(1, recorder.finished.get());
        assertEquals(4000, recorder.summaries.get(1001).totalSize);
        assertEquals(109, recorder.summaries.get(1001).children.get(0).type);
        assertEquals(30, recorder.summaries.get(1002).totalSize);
        assertEquals(100, recorder.summaries.get(1003).totalSize);
        assertEquals(20, recorder.summaries.get(1005).totalSize);
        // The log's 20 bytes are both found and selected.
        assertEquals(20, recorder.summaries.get(1005).selectedSize);
        // Category 1007 is still summarised, with a size of 0.
        assertEquals(0, recorder.summaries.get(1007).totalSize);
        assertTrue(sentScanFinished());
        // Each result type from typesOf maps back to its own category.
        for (int category : new int[] {1001, 1002, 1003, 1005, 1007}) {
            for (int resultId : JunkChild.typesOf(category)) {
                assertEquals(category, JunkChild.categoryOf(resultId));
            }
        }
        // Type 106 belongs to 1000, yet 1000 has no type list.
        assertEquals(1000, JunkChild.categoryOf(106));
        assertNull(JunkChild.typesOf(1000));
    }

    @Test
    public void resultsAreRepublishedForThreeMinutesThenScannedAgain() throws Exception {
        externalFile("Download/x.apk", 100);
        scan();
        // Created after the first scan, so a reused result cannot include it.
        File later = externalFile("Download/z.apk", 50);
        RubbishScanner scanner = RubbishScanner.getInstance(app);

        Recorder again = scan();
        // Still 100 rather than 150, because the earlier result is republished.
        assertEquals(100, again.summaries.get(1003).totalSize);
        assertEquals(1, again.finished.get());
        // The republished result starts none of the three scan threads.
        assertNull(scanner.cacheScanThread);
        assertNull(scanner.sdScanThread);
        assertNull(scanner.memoryScanThread);

        // Moving the system clock forward three minutes expires the cached result, so the next
        // scan reads the disk and finds 100 + 50 = 150.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3));
        Recorder fresh = scan();
        assertEquals(150, fresh.summaries.get(1003).totalSize);
        assertTrue(fresh.found.contains(later.getAbsolutePath()));
    }

    @Test
    public void keptGroupsAreScannedAgainUntilACleanIsRecorded() throws Exception {
        // Two residual files, of which only the first will still exist when the scan runs.
        File kept = externalFile("Android/data/com.gone.app/a.bin", 10);
        File cleaned = externalFile("Android/data/com.other.gone/b.bin", 70);
        externalFile("Download/x.apk", 100);
        // Index 2 of the loaded groups is the residual group; its children are replaced by entries
        // of type 108 for the two files.
        JunkGroup residual = JunkGroup.loadGroups(app).get(2);
        residual.children = new ArrayList<JunkChild>();
        residual.children.add(JunkChild.create(app, JunkItem.forFile(kept, "com.gone.app", 108), residual));
        residual.children.add(JunkChild.create(app, JunkItem.forFile(cleaned, "com.other.gone", 108), residual));
        // Deleting the second file before the scan makes the republished group drop it: 10 bytes
        // and one child remain.
        assertTrue(cleaned.delete());
        // Seeding the kept groups makes the scan republish them instead of reading the disk, so
        // x.apk is not counted (1003 is 0).
        RubbishScanner.setCachedApps(Collections.singletonList(residual));

        Recorder resent = scan();
        assertEquals(10, resent.summaries.get(1002).totalSize);
        assertEquals(1, resent.summaries.get(1002).children.size());
        assertEquals(0, resent.summaries.get(1003).totalSize);
        // Republishing still produces all five summaries, one finish and the scan-finish service
        // intent.
        assertEquals(5, resent.summaryCount.get());
        assertEquals(1, resent.finished.get());
        assertTrue(sentScanFinished());

        long before = System.currentTimeMillis();
        RubbishScanner.recordCleanTime(app);
        // recordCleanTime stores the current time under rubbish_last_clean_time in the default
        // preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("rubbish_last_clean_time", 0) >= before);
        // After a clean is recorded, the kept groups are no longer used, and a real scan finds
        // x.apk.
        assertEquals(100, scan().summaries.get(1003).totalSize);
    }
}
