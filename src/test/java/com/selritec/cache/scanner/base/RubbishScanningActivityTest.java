/*
 * Tests the junk scanning screen under Robolectric, with the real scanner working on files created
 * on external storage. Helpers start the screen and wait until the list header shows, read the
 * shown group ids and sizes, and catch the progress screen it moves on to. The tests cover several
 * cases. They cover the rows and progress path shown during the scan, and moving straight on when
 * nothing is found. They cover how the clean button follows the child and group checks, and
 * deleting the selection and recording a clean time. Reopening right after a clean skips the scan,
 * while a clean that includes system cache records no clean time, so the next open scans again.
 */
package com.selritec.cache.scanner.base;

import static com.selritec.cache.scanner.JunkTestSupport.externalFile;
import static com.selritec.cache.scanner.JunkTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.albeno.junk.model.JunkGroup;
import com.android.commonlib.thread.BackgroundLooper;
import com.android.commonlib.recycler.CommonRecyclerView;
import com.selritec.cache.R;
import com.selritec.cache.scanner.JunkTestSupport;
import com.selritec.util.stats.ScanPathProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvabex.common.thread.PoolWaiter;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RubbishScanningActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Without this reset, a scan result cached by an earlier test would be reused.
        JunkTestSupport.resetScanner();
    }

    /** Starts the screen and lets its scan run until the groups found are listed. */
    private static RubbishScanningActivity startAndScan() throws Exception {
        final RubbishScanningActivity activity = Robolectric.buildActivity(RubbishScanningActivity.class).setup().get();
        // The list header becomes visible once the found groups are listed; the two further
        // seconds let the follow-up posts settle.
        idleUntil(() -> activity.listHeader.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String groups(RubbishScanningActivity activity) {
        StringBuilder shown = new StringBuilder();
        for (JunkGroup group : activity.groups) {
            // Produces text such as "1001=4096 1003=100": group id and size, separated by spaces.
            shown.append(group.id).append('=').append(group.size).append(' ');
        }
        return shown.toString().trim();
    }

    private Intent openedProgress(RubbishScanningActivity activity) throws Exception {
        // peek leaves the intent queued, so the get below returns the same one.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RubbishCleanProgressActivity.class.getName(), next.getComponent().getClassName());
        // Moving on to the progress screen finishes the scanning screen.
        assertTrue(activity.isFinishing());
        return next;
    }

    private static Activity shown(Intent intent) {
        // The progress screen is built from the intent so that its result text can be read.
        return Robolectric.buildActivity(RubbishCleanProgressActivity.class, intent).setup().get();
    }

    @Test
    public void scanShowsItsRowsAndFirstTheScannedPackages() throws Exception {
        externalFile("logs/a.log", 300);
        // Only create() runs, so the state before the scan reports anything is visible: five rows
        // and a clean button that cannot be clicked.
        final RubbishScanningActivity activity = Robolectric.buildActivity(RubbishScanningActivity.class).create().get();
        assertEquals(5, ((CommonRecyclerView) activity.findViewById(R.id.rlv)).getAdapter().getItemCount());
        assertFalse(activity.findViewById(R.id.clean_btn).isClickable());
        // Opening the screen first sends the enter.rubbish service intent.
        assertEquals("com.albeno.security.pro.enter.rubbish", shadowOf(app).getNextStartedService().getAction());
        shadowOf(BackgroundLooper.getLooper()).idle();
        // Runs main-looper tasks one at a time, up to 100, until the progress text is set; the
        // first text shown is the first scan path.
        for (int i = 0; i < 100 && text(activity, R.id.progress).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(ScanPathProvider.getScanPaths(app).get(0), text(activity, R.id.progress));
        // The scan is then allowed to finish before the test ends.
        idleUntil(() -> activity.listHeader.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aScanThatFindsNothingMovesOnToTheProgressScreen() throws Exception {
        RubbishScanningActivity activity = Robolectric.buildActivity(RubbishScanningActivity.class).setup().get();
        // A scan with nothing to clean moves on with a junk_size of 0.
        assertEquals(0, openedProgress(activity).getLongExtra("junk_size", -1));
    }

    @Test
    public void theGroupsFoundAreListedAndTheButtonFollowsTheSelection() throws Exception {
        externalFile("logs/a.log", 300);
        externalFile("tmp/b.tmp", 200);
        RubbishScanningActivity activity = startAndScan();
        TextView button = (TextView) activity.findViewById(R.id.clean_btn);
        // Once the groups are listed, the row list and the progress text are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rlv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        // The log and the tmp file both fall into group 1005: 300 + 200 = 500 bytes.
        assertEquals("1005=500", groups(activity));
        // The size and its unit are shown in separate views: "500" and "B".
        assertEquals("500", text(activity, R.id.size));
        assertEquals("B", text(activity, R.id.unit));
        assertEquals("Clean (500 B)", button.getText().toString());
        assertTrue(button.isClickable());

        // Child 1 of group 0 is the smaller file, b.tmp; unchecking it leaves 500 - 200 = 300.
        View smaller = activity.expandableAdapter.getChildView(0, 1, true, null, activity.expandableList);
        assertEquals("b.tmp", ((TextView) smaller.findViewById(R.id.junk_child_title)).getText().toString());
        smaller.findViewById(R.id.junk_child_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Clean (300 B)", button.getText().toString());
        View group = activity.expandableAdapter.getGroupView(0, true, null, activity.expandableList);
        // The group check toggles all children: the first click selects both (500), the second
        // clears them (0), which makes the button unclickable with the gray background.
        group.findViewById(R.id.junk_group_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Clean (500 B)", button.getText().toString());
        group.findViewById(R.id.junk_group_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Clean (0 B)", button.getText().toString());
        assertFalse(button.isClickable());
        assertEquals(R.drawable.shape_rect_gray_corner, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    @Test
    public void cleanDeletesTheSelectionAndReopeningRightAfterSkipsTheScan() throws Exception {
        File log = externalFile("logs/a.log", 300);
        File tmp = externalFile("tmp/b.tmp", 200);
        RubbishScanningActivity activity = startAndScan();
        TextView button = (TextView) activity.findViewById(R.id.clean_btn);
        button.performClick();
        // While the clean runs, the button reads Stop and the chosen list replaces the found list.
        assertEquals("Stop", button.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.choosen_list).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
        // Waits for the pooled work that deletes the files before checking that they are gone.
        PoolWaiter.waitForPool();
        assertFalse(log.exists());
        assertFalse(tmp.exists());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("rubbish_last_clean_time", 0) > 0);

        Intent progress = openedProgress(activity);
        // The full 500 bytes are reported; with no system cache in the selection, the system-cache
        // flag is not sent.
        assertEquals(500, progress.getLongExtra("junk_size", -1));
        assertTrue(progress.hasExtra("compatible"));
        assertFalse(progress.hasExtra("INTENT_EXTRA_IS_SYS_CACHE_SELECTED"));
        assertEquals("500 B of junk cleaned", text(shown(progress), R.id.clean_result));

        // Opened right after a recorded clean, the screen skips the scan and goes straight to the
        // progress screen with a size of 0, compatible false and no caller.
        RubbishScanningActivity again = Robolectric.buildActivity(RubbishScanningActivity.class).setup().get();
        Intent skipped = openedProgress(again);
        assertEquals(0, skipped.getLongExtra("junk_size", -1));
        assertFalse(skipped.getBooleanExtra("compatible", true));
        assertFalse(skipped.hasExtra("caller"));
        assertEquals("Your phone is already clean", text(shown(skipped), R.id.clean_result));
    }

    @Test
    public void aPartialCleanKeepsTheSystemCacheForTheNextScan() throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        PackageStats stats = new PackageStats("com.example.game");
        stats.cacheSize = 4096;
        shadowOf(app.getPackageManager()).addPackage(game, stats);
        File apk = externalFile("Download/x.apk", 100);
        RubbishScanningActivity activity = startAndScan();
        // The package's 4096 bytes of cache form group 1001, and the apk forms group 1003.
        assertEquals("1001=4096 1003=100", groups(activity));

        activity.findViewById(R.id.clean_btn).performClick();
        PoolWaiter.waitForPool();
        assertFalse(apk.exists());
        Intent progress = openedProgress(activity);
        // 4096 + 100 = 4196 bytes, shown as 4.1 KB (4196 / 1024 is about 4.10); the system cache
        // alone shows as 4.0 KB.
        assertEquals(4196, progress.getLongExtra("junk_size", -1));
        assertEquals(4096, progress.getLongExtra("INTENT_EXTRA_TOTAL_SYS_CACHE", -1));
        assertTrue(progress.getBooleanExtra("INTENT_EXTRA_IS_SYS_CACHE_SELECTED", false));
        Activity result = shown(progress);
        assertEquals("4.1 KB of junk cleaned", text(result, R.id.clean_result));
        assertEquals("System cache: 4.0 KB", text(result, R.id.clean_sys_cache));
        result.findViewById(R.id.clean_done).performClick();
        assertTrue(result.isFinishing());
        // No clean time is recorded after this clean, so the next open scans again; with the apk
        // gone, only group 1001 remains.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("rubbish_last_clean_time"));

        assertEquals("1001=4096", groups(startAndScan()));
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        externalFile("logs/a.log", 300);
        RubbishScanningActivity activity = startAndScan();
        // The back view finishes the screen even after a completed scan.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
