/*
 * Tests the app lock entry screen. The static start methods set task flags and add a source extra
 * only when one is given. A canEnter flag stays true until cleared. On open, the page colours the
 * status bar and starts a service with a fixed action. The start button's target depends on
 * whether a password is stored and on the source. Back leads to the app's launcher activity. open
 * builds the page with an optional source, and clickStart taps start and names the next screen.
 */
package com.sellelia.aar.applock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.albeno.global.utils.PrefUtils;
import com.sellelia.aar.applock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLockEntryActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The extra is added only for a non-null source, so tests can also open the page without it.
     */
    private AppLockEntryActivity open(String from) {
        Intent intent = new Intent(app, AppLockEntryActivity.class);
        if (from != null) {
            intent.putExtra("extra_from", from);
        }
        return Robolectric.buildActivity(AppLockEntryActivity.class, intent).setup().get();
    }

    /**
     * Every tap is expected to finish the page. The returned class name is null when no activity
     * follows.
     */
    private String clickStart(AppLockEntryActivity page) {
        page.findViewById(R.id.applock_entry_btn).performClick();
        assertTrue(page.isFinishing());
        Intent next = shadowOf(page).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void startIntentCarriesFlagsAndSourceOnlyWhenGiven() {
        AppLockEntryActivity.startWithSource(app, "from_setting");
        Intent started = shadowOf(app).getNextStartedActivity();
        // The flags must be exactly NEW_TASK with CLEAR_TASK, so the entry page replaces any
        // existing task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
        assertEquals("from_setting", started.getStringExtra("extra_from"));
        // Without a source, no "extra_from" key is present at all.
        AppLockEntryActivity.start(app);
        assertFalse(shadowOf(app).getNextStartedActivity().hasExtra("extra_from"));
    }

    @Test
    public void mayEnterUntilCleared() {
        // True before anything is stored, false once cleared.
        assertTrue(AppLockEntryActivity.canEnter(app));
        AppLockEntryActivity.setCanEnter(app, false);
        assertFalse(AppLockEntryActivity.canEnter(app));
    }

    @Test
    public void pageColoursStatusBarAndTellsTheService() {
        AppLockEntryActivity page = open(null);
        assertEquals(app.getColor(R.color.applock_entry_start), page.getWindow().getStatusBarColor());
        // Opening the page must start a service with this action.
        assertEquals("com.albeno.security.pro.enter.applock", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void startButtonOpensVerifyWithPasswordAndRecordsEvent() {
        // Any stored password value sends the tap to verification. Event "1062" in the
        // "stats_recorder" preferences is counted once.
        PrefUtils.putString(app, "key_password", "5f933566e6a228758725650790720349");
        assertEquals(AppLockVerifyPasswordActivity.class.getName(), clickStart(open(null)));
        assertEquals(1L, app.getSharedPreferences("stats_recorder", 0).getLong("1062", 0));
    }

    @Test
    public void startButtonWithoutPasswordOpensLockListUnlessFromSettings() {
        // With no password, the tap opens the lock list. From settings, it only closes the page.
        assertEquals(AppLockMainActivity2.class.getName(), clickStart(open(null)));
        assertNull(clickStart(open("from_setting")));
    }

    @Test
    public void backGoesToTheAppHome() {
        // A launcher activity in this app's own package is registered so that back has a home
        // screen to resolve.
        ComponentName home = new ComponentName(app, "com.albeno.security.pro.Home");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
        AppLockEntryActivity page = open(null);
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(home, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
