/*
 * Checks the statistics that the junk screen records in the stats_recorder preferences. Opening
 * the screen from a notification records four page events once each. The pooled compatibility
 * check changes the A/B type from 0 to 1. Firing the two ad callbacks after a clean records two
 * more events, and destroying the screen clears the callbacks.
 */
package com.selritec.stats.core;

import static com.selritec.cache.scanner.JunkTestSupport.externalFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.selritec.cache.R;
import com.selritec.cache.scanner.JunkTestSupport;
import com.selritec.cache.scanner.base.RubbishScanningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvabex.common.thread.PoolWaiter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class JunkPageStatsTest {

    private static long recorded(Context app, int event) {
        // Each event is stored as a count under its number as a string; a missing key reads as 0.
        return app.getSharedPreferences("stats_recorder", Context.MODE_PRIVATE).getLong(String.valueOf(event), 0);
    }

    @Test
    public void pageEventsCompatibilityCheckAndCleanShownRelay() throws Exception {
        JunkTestSupport.resetScanner();
        Context app = RuntimeEnvironment.getApplication();
        externalFile("logs/a.log", 300);
        // Starts from type 0 so that the change to 1 below can only come from the screen's check.
        JunkStatsManager.getInstance().setAbTestType(0);
        // NOTIFICATION_EXTRA marks the screen as opened from a notification, which is part of what
        // the four events below record.
        Intent intent = new Intent(app, RubbishScanningActivity.class).putExtra("NOTIFICATION_EXTRA", 1);
        ActivityController<RubbishScanningActivity> controller = Robolectric.buildActivity(RubbishScanningActivity.class, intent).setup();
        for (int event : new int[] {10113, 10049, 10137, 10115}) {
            assertEquals(1, recorded(app, event));
        }
        // The A/B type is read only after the pooled work has run.
        PoolWaiter.waitForPool();
        assertEquals(1, JunkStatsManager.getInstance().getAbTestType());

        JunkTestSupport.idleUntil(() -> controller.get().findViewById(R.id.listview_header).isShown());
        controller.get().findViewById(R.id.clean_btn).performClick();
        // The ad callbacks are called directly; each records its event once (10449, 10450).
        JunkStatsManager.getInstance().shownCallback.onAdShown();
        JunkStatsManager.getInstance().doneCallback.onAdShown();
        assertEquals(1, recorded(app, 10449));
        assertEquals(1, recorded(app, 10450));
        controller.destroy();
        // Destroying the screen clears the shown and start callbacks.
        assertNull(JunkStatsManager.getInstance().shownCallback);
        assertNull(JunkStatsManager.getInstance().startCallback);
    }
}
