/*
 * Tests the app lock intro page, which has two faces. Before consent, it lists the access items it
 * uses and an allow button. That button opens usage access settings and marks the user authorized.
 * Returning, or access being granted while away, moves on to password set-up. In tests that set
 * the authorize state to 2, the page shows a grid of apps to lock instead. usageAccessOff starts
 * each test with usage access denied. clearAppLists empties the static app lists afterwards. The
 * helpers build app items, open the page and settle its main looper, read the next started screen,
 * change usage access and tap grid cells.
 */
package com.sellelia.aar.applock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.albeno.global.utils.PrefUtils;
import com.android.commonlib.widget.expandable.model.ExpandableItem;
import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.data.AppDataHolder;
import com.sellelia.aar.applock.model.item.AppInfoItem;
import com.sellelia.aar.applock.share.AppLockStore;
import com.ui.lib.helper.UiStateHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLockIntroActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void usageAccessOff() {
        // MODE_ERRORED denies the usage stats op for this uid and package, so consent has to go
        // through settings.
        setUsageAccess(AppOpsManager.MODE_ERRORED);
    }

    @After
    public void clearAppLists() {
        AppDataHolder.recommendApps = null;
        AppDataHolder.otherApps = null;
    }

    /**
     * Each item uses its package as its label and starts unlocked.
     */
    private static List<ExpandableItem> apps(String... packages) {
        List<ExpandableItem> list = new ArrayList<ExpandableItem>();
        for (String pkg : packages) {
            AppInfoItem item = new AppInfoItem();
            item.packageName = pkg;
            item.label = pkg;
            list.add(item);
        }
        return list;
    }

    /**
     * Idling the main looper after setup runs work the page posted while starting, so lists and
     * titles are filled before any assertion.
     */
    private ActivityController<AppLockIntroActivity> open() {
        ActivityController<AppLockIntroActivity> controller =
                Robolectric.buildActivity(AppLockIntroActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private String text(AppLockIntroActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * An activity and the application both map to the same Application, so started intents are
     * read from one record whichever is passed.
     */
    private String nextScreen(Context context) {
        return shadowOf((Application) context.getApplicationContext()).getNextStartedActivity().getComponent().getClassName();
    }

    private void setUsageAccess(int mode) {
        // Sets the op mode the shadow AppOpsManager reports for usage stats, for this process's
        // uid and package.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * A detached RecyclerView never lays out on its own, so no view holder would exist. Measuring
     * exactly at 720x1280 and laying out creates the holders before the click.
     */
    private static void tapCell(RecyclerView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void launchAddsNewTaskOnlyOutsideAnActivity() {
        // From the application, the flags are exactly NEW_TASK. From an activity, no flags are
        // set.
        AppLockIntroActivity.launch(app);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(app).getNextStartedActivity().getFlags());
        AppLockIntroActivity page = open().get();
        AppLockIntroActivity.launch(page);
        assertEquals(0, shadowOf(app).getNextStartedActivity().getFlags());
    }

    @Test
    public void consentPageListsWhatAppLockUses() {
        AppLockIntroActivity page = open().get();
        assertEquals(app.getString(R.string.allow_access), text(page, R.id.start));
        assertEquals(app.getString(R.string.gdpr_applock_title), text(page, R.id.applock_intro_title));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.applock_intro_list_view);
        // One list row is expected per access item that UiStateHelper reports.
        assertEquals(UiStateHelper.getAccessItems(app).size(), list.getAdapter().getItemCount());
    }

    @Test
    public void consentSendsToUsageSettingsThenOnToPasswordSetUpOnReturn() {
        ActivityController<AppLockIntroActivity> controller = open();
        AppLockIntroActivity page = controller.get();
        // The tap marks the user authorized and opens usage access settings.
        page.findViewById(R.id.start).performClick();
        assertTrue(UiStateHelper.isAuthorized(app));
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Pause then resume stands in for coming back from settings. Access is still denied, so
        // the page moves on to password set-up, shows the failure toast and finishes.
        controller.pause().resume();
        assertEquals(AppLockPasswordInitActivity.class.getName(), nextScreen(page));
        assertEquals(app.getString(R.string.usage_access_permission_fail_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void accessGrantedBeforeTheReturnShowsNoFailureToast() {
        ActivityController<AppLockIntroActivity> controller = open();
        controller.get().findViewById(R.id.start).performClick();
        // Access is granted before the return, so the return closes the page without the failure
        // toast.
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        assertNotEquals(app.getString(R.string.usage_access_permission_fail_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accessGrantedWhileAwayRelaunchesIntoTheNextPageOnce() {
        ActivityController<AppLockIntroActivity> controller = open();
        controller.get().findViewById(R.id.start).performClick();
        // Drains the settings intent, so the next read is the page's own relaunch.
        shadowOf(app).getNextStartedActivity();
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        // Idling lets the page notice the granted access while away. It relaunches itself and
        // counts event "1040" once.
        shadowOf(Looper.getMainLooper()).idle();
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockIntroActivity.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(1L, app.getSharedPreferences("stats_recorder", 0).getLong("1040", 0));
        // Delivering the relaunch intent moves on to password set-up. A later resume starts
        // nothing, so the move happens only once.
        controller.newIntent(relaunch);
        assertEquals(AppLockPasswordInitActivity.class.getName(), nextScreen(app));
        controller.pause().resume();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void consentWithAccessAlreadyOnGoesStraightOn() {
        // With access already allowed, the consent tap skips settings.
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        AppLockIntroActivity page = open().get();
        page.findViewById(R.id.start).performClick();
        assertEquals(AppLockPasswordInitActivity.class.getName(), nextScreen(app));
    }

    @Test
    public void gridLocksRecommendedAppsOnceAndTappedApps() {
        // Authorize state 2 shows the app grid. One recommended app and two others give six
        // adapter items.
        UiStateHelper.setAuthorizeState(app, null, 2);
        AppDataHolder.recommendApps = apps("com.whatsapp");
        AppDataHolder.otherApps = apps("com.example.notes", "com.example.bank");
        AppLockIntroActivity page = open().get();
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.applock_intro_list_view);
        assertEquals(6, grid.getAdapter().getItemCount());
        // Opening locks the recommended app, shows a count of 1 in the title and sets
        // "save_recommend_data_before".
        assertEquals(String.format(app.getString(R.string.applock_main_warning_title_close), "1"),
                text(page, R.id.applock_intro_title));
        assertEquals(Arrays.asList("com.whatsapp"), AppLockStore.getLockedApps());
        assertTrue(PrefUtils.getBoolean(app, "save_recommend_data_before", false));

        // Cells 1 and 2 are the two other apps. Tapping them adds them in tap order, and the
        // button shows the total of 3.
        tapCell(grid, 1);
        tapCell(grid, 2);
        assertEquals(Arrays.asList("com.whatsapp", "com.example.notes", "com.example.bank"), AppLockStore.getLockedApps());
        assertEquals(app.getString(R.string.string_immediately_protect) + " (3)", text(page, R.id.start));
        // Tapping cell 0 unlocks the recommended app. init reloads from storage, so the unlock was
        // saved.
        tapCell(grid, 0);
        AppLockStore.init(app);
        assertEquals(Arrays.asList("com.example.notes", "com.example.bank"), AppLockStore.getLockedApps());
    }

    @Test
    public void gridLoadsTheAppsInTheBackgroundWhenNoneAreKnown() {
        // With no known app lists and the first-launch flag set, opening is expected to load apps
        // on the background looper.
        UiStateHelper.setAuthorizeState(app, null, 2);
        PrefUtils.putBoolean(app, "key_first_launch", true);
        AppLockIntroActivity page = open().get();
        // Idle the background looper first so the load runs, then the main looper so the results
        // reach the page. Afterwards the first-launch flag is cleared and three items are shown.
        shadowOf(com.android.commonlib.thread.BackgroundLooper.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrefUtils.getBoolean(app, "key_first_launch", true));
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.applock_intro_list_view)).getAdapter().getItemCount());
    }

    @Test
    public void startWithPasswordSetAsksForIt() {
        UiStateHelper.setAuthorizeState(app, null, 2);
        // A stored password value and a cleared canEnter flag; the tap is expected to open
        // verification, set canEnter back to true and finish.
        PrefUtils.putString(app, "key_password", "5f933566e6a228758725650790720349");
        AppLockEntryActivity.setCanEnter(app, false);
        AppLockIntroActivity page = open().get();
        page.findViewById(R.id.start).performClick();
        assertEquals(AppLockVerifyPasswordActivity.class.getName(), nextScreen(app));
        assertTrue(AppLockEntryActivity.canEnter(app));
        assertTrue(page.isFinishing());
    }

    @Test
    public void backClosesAndTeardownLeavesNoReceiver() {
        ActivityController<AppLockIntroActivity> controller = open();
        // Consent is tapped before back, and after destroy no registered receiver may still filter
        // "usagestats_open".
        controller.get().findViewById(R.id.start).performClick();
        controller.get().findViewById(R.id.back).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(wrapper.getIntentFilter().hasAction("usagestats_open"));
        }
    }
}
