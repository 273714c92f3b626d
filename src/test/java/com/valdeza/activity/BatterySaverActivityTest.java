/*
 * Robolectric tests that drive BatterySaverActivity through its scan, grouping, header, save and
 * accessibility flows. Helpers plant running apps with Launcher.runApp and set the sticky battery
 * level and the secure accessibility setting. The page is then opened with open(), which waits for
 * the shared ThreadPool and drains the main looper so the scan has posted its results before any
 * assertion. controller keeps the last page built so tearDown can destroy it, and tearDown also
 * resets common_prop.prop. Results are read from shadow intent queues, the boost record provider
 * and the default shared preferences.
 */
package com.valdeza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.albeno.security.pro.Launcher;
import com.albeno.security.pro.R;
import com.albeno.security.pro.model.db.BoostRecordDb;
import com.albeno.security.pro.service.BaseMainService;
import com.albeno.security.pro.service.ProcessCheckHelper;
import com.albeno.security.pro.service.ProcessCheckWindow;
import com.albeno.security.pro.ui.BatteryResultActivity;
import com.albeno.security.pro.ui.BatterySaverPermissionGuideActivity;
import com.albeno.security.pro.ui.CommonTransitionActivity;
import com.ads.loader.InterstitialAdCache;
import com.config.prop.util.ConfigPropUtil;
import com.pribetix.accessibility.monitor.AccessibilityMonitorService;
import com.valdeza.core.model.ProcessChildGroup;
import com.valdeza.core.model.ProcessGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvabex.common.thread.PoolWaiter;
import org.obvabex.common.thread.ThreadPool;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class BatterySaverActivityTest {

    /**
     * runApps puts HIGH in group 0, FREEZE in group 1 and RECENT in group 2, as the grouping test
     * checks by index.
     */
    private static final String HIGH = "com.example.mail";
    private static final String FREEZE = "com.example.game";
    private static final String RECENT = "com.example.chat";

    /**
     * The Robolectric application, reset for each test, so preferences, settings and planted apps
     * start empty.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each open() overwrites this, so only the last page built in a test is torn down.
     */
    private ActivityController<BatterySaverActivity> controller;

    /** Three running apps: one for each group, worth 4, 1 and 2 minutes. */
    private void runApps() {
        // The save tests add up these worths: HIGH and FREEZE frozen together give 4 + 1 = 5
        // extended minutes, and HIGH alone gives 4.
        Launcher.runApp(app, HIGH, 45, 60);
        Launcher.runApp(app, FREEZE, 5, 120);
        Launcher.runApp(app, RECENT, 20, 2);
    }

    /**
     * Sent as sticky so a page opened later still reads it. Scale is fixed at 100, so the level is
     * the percentage: 15 reads as 15%.
     */
    private void setBattery(int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /**
     * Replaces the whole enabled list with this one flattened component. Pages opened afterwards
     * treat the service as on and skip the accessibility dialog.
     */
    private void enableAccessibility() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, AccessibilityMonitorService.class).flattenToString());
    }

    /**
     * setup() runs create, start and resume, but the scan runs on the thread pool. waitForPool
     * blocks until it ends, and idle() then applies the main-thread work it posted. Without both,
     * the list would still be loading.
     */
    private BatterySaverActivity open(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(BatterySaverActivity.class, intent).setup();
        PoolWaiter.waitForPool();
        idle();
        return controller.get();
    }

    private BatterySaverActivity open() throws Exception {
        return open(new Intent(app, BatterySaverActivity.class));
    }

    /**
     * Runs the tasks already due on the main looper, so posted UI updates take effect before the
     * next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(BatterySaverActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row for the group's first child through the adapter rather than finding a
     * laid-out one, so no layout pass is needed. A click on its check view reaches whatever
     * listener the adapter set on that new view.
     */
    private static View childCheck(BatterySaverActivity page, int group) {
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.act_battery_save_list_view);
        return list.getExpandableListAdapter().getChildView(group, 0, false, null, list)
                .findViewById(R.id.battery_child_check);
    }

    /**
     * Same approach as childCheck, but for the group header, built in its expanded state.
     */
    private static View groupCheck(BatterySaverActivity page, int group) {
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.act_battery_save_list_view);
        return list.getExpandableListAdapter().getGroupView(group, true, null, list)
                .findViewById(R.id.battery_group_check);
    }

    /**
     * The drain lets the click's posted work, such as showing the accessibility dialog, run before
     * the caller asserts.
     */
    private static void save(BatterySaverActivity page) {
        page.findViewById(R.id.act_battery_save_bottom_btn).performClick();
        idle();
    }

    /** Waits for the freeze queue's worker, then runs its main-thread steps. */
    private void waitFreeze() throws Exception {
        // A null worker means no freeze was queued. The ten-second join bounds the wait.
        Thread worker = new ProcessCheckHelper(app).service.worker;
        if (worker != null) {
            worker.join(10000);
        }
        // Afterwards the main looper runs what the worker posted back, such as starting the next
        // page.
        idle();
    }

    /**
     * Counts only records whose boostTime equals today's date as yyyy-MM-dd. The
     * try-with-resources closes the cursor.
     */
    private int boostRecords() {
        try (Cursor c = app.getContentResolver().query(BoostRecordDb.Records.CONTENT_URI, null,
                "boostTime = ?", new String[]{new SimpleDateFormat("yyyy-MM-dd").format(new Date())}, null)) {
            return c.getCount();
        }
    }

    /**
     * Each call consumes one intent from the application's queue. Tests also call it to discard
     * intents they do not check.
     */
    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        // The isDestroyed check keeps a page the test already destroyed, as in the closing test,
        // from being destroyed twice.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Deleting the file and reloading it clears the values the accessibility test wrote, so
        // later tests see the defaults.
        new File(app.getFilesDir(), "common_prop.prop").delete();
        ConfigPropUtil.handlePropFile(app, "common_prop.prop");
    }

    /**
     * start(null) must start nothing, so the first intent popped is the one from start(app).
     */
    @Test
    public void startOpensThePageInANewTaskOnlyFromANonActivityContext() throws Exception {
        // From the application context the intent needs NEW_TASK. From the page, an Activity, it
        // must not have it.
        BatterySaverActivity.start(null);
        BatterySaverActivity.start(app);
        Intent intent = nextActivity();
        assertEquals(BatterySaverActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        BatterySaverActivity page = open();
        // Discards the next queued intent, so the check below reads the one from start(page).
        nextActivity();
        BatterySaverActivity.start(page);
        assertEquals(0, shadowOf(page).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * With the usage-stats op set to IGNORED, the page sends the user to the guide.
     */
    @Test
    public void withoutUsageAccessTheGuideOpensAndOpensThePageOnceGranted() throws Exception {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(AppOpsManager.class);
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        // The page finishes before inflating its list, so the list view lookup returns null.
        BatterySaverActivity page = open();
        Intent guide = shadowOf(page).getNextStartedActivity();
        assertEquals(BatterySaverPermissionGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue((guide.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        assertEquals(1, guide.getIntExtra("extra_back_btnfrom", 0));
        assertEquals(1, guide.getIntExtra("extra_back_pressed_from", 0));
        assertTrue(page.isFinishing());
        assertNull(page.findViewById(R.id.act_battery_save_list_view));

        // The guide is built from the exact intent the page sent, so its extras and flags are the
        // ones asserted above.
        ActivityController<BatterySaverPermissionGuideActivity> guideController = Robolectric.buildActivity(
                BatterySaverPermissionGuideActivity.class, guide).setup();
        BatterySaverPermissionGuideActivity guidePage = guideController.get();
        guidePage.findViewById(R.id.battery_permission_guide_btn).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(guidePage).getNextStartedActivity().getAction());
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        // The guide checks the permission again on resume. Pausing first lets the controller run
        // onResume again, and once the op is ALLOWED the guide starts the page and finishes.
        guideController.pause().resume();
        assertEquals(BatterySaverActivity.class.getName(),
                shadowOf(guidePage).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guidePage.isFinishing());
    }

    /**
     * A positive EXTRA_MINUTES_EXTENDED turns the page into a relay: it starts
     * CommonTransitionActivity and finishes instead of scanning.
     */
    @Test
    public void minutesExtendedHandOffToTheResultPage() throws Exception {
        BatterySaverActivity page = open(new Intent(app, BatterySaverActivity.class).putExtra("EXTRA_MINUTES_EXTENDED", 5));
        Intent transition = shadowOf(page).getNextStartedActivity();
        assertEquals(CommonTransitionActivity.class.getName(), transition.getComponent().getClassName());
        assertTrue(page.isFinishing());
        // The result page travels wrapped in extra_target_intent. The transition activity is not
        // built here.
        Intent result = transition.getParcelableExtra("extra_target_intent");
        assertEquals(BatteryResultActivity.class.getName(), result.getComponent().getClassName());
        // Masking with all three flags requires each of them without forbidding other flags.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, result.getFlags() & flags);
        BatteryResultActivity resultPage = Robolectric.buildActivity(BatteryResultActivity.class, result).setup().get();
        assertEquals("Battery life extended by 5 min", ((TextView) resultPage.findViewById(R.id.battery_result_text)).getText());

        // A value of 0 counts as no hand-off, so the page stays open.
        BatterySaverActivity stays = open(new Intent(app, BatterySaverActivity.class).putExtra("EXTRA_MINUTES_EXTENDED", 0));
        assertFalse(stays.isFinishing());
        // The same check runs on onNewIntent: 3 minutes arriving later still hands off and
        // finishes.
        controller.newIntent(new Intent(app, BatterySaverActivity.class).putExtra("EXTRA_MINUTES_EXTENDED", 3));
        assertTrue(stays.isFinishing());
    }

    /**
     * Besides the three user apps, it plants this app's own package and a FLAG_SYSTEM package.
     * Only three groups of one app each result, so neither of those two is listed.
     */
    @Test
    public void theScanListsRunningUserAppsInGroupsByType() throws Exception {
        runApps();
        Launcher.runApp(app, app.getPackageName(), 90, 60);
        Launcher.runApp(app, "com.example.system", 90, 60);
        // The flag is set on the package manager's mutable info after runApp, so the scan sees the
        // package as a system app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.system").applicationInfo.flags |=
                android.content.pm.ApplicationInfo.FLAG_SYSTEM;
        // At least two blocked tasks, or one per processor, fill the pool and hold the scan back.
        // The progress bar can then be checked mid-load. countDown releases them.
        CountDownLatch hold = new CountDownLatch(1);
        for (int i = Math.max(2, Runtime.getRuntime().availableProcessors()); i > 0; i--) {
            ThreadPool.getInstance().submit(() -> {
                try {
                    hold.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        // Built directly rather than with open(), which would wait for the blocked pool.
        controller = Robolectric.buildActivity(BatterySaverActivity.class).setup();
        BatterySaverActivity page = controller.get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.act_battery_save_progressbar).getVisibility());
        hold.countDown();
        PoolWaiter.waitForPool();
        idle();
        assertEquals(View.GONE, page.findViewById(R.id.act_battery_save_progressbar).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.act_battery_save_list_view).getVisibility());
        // Groups are indexed by type 0 to 2. Each holds one child whose first process follows the
        // HIGH, FREEZE, RECENT order.
        assertEquals(3, page.groups.size());
        String[] packages = {HIGH, FREEZE, RECENT};
        for (int type = 0; type < 3; type++) {
            ProcessGroup group = page.groups.get(type);
            assertEquals(type, group.getType());
            assertEquals(1, group.children.size());
            assertEquals(packages[type], ((ProcessChildGroup) group.children.get(0)).processes.get(0).packageName);
        }
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.act_battery_save_list_view);
        // Only group 2 is asserted expanded. The state of the other groups is not checked.
        assertTrue(list.isGroupExpanded(2));
    }

    /**
     * Status codes as the page derives them from battery level and which groups have apps. With no
     * apps and no battery broadcast it is 3. No apps at 15% gives 5. FREEZE only at 50% gives 2.
     * FREEZE and HIGH at 15% gives 4, with the low-battery texts. The same apps at 50% give 0.
     */
    @Test
    public void theHeaderStatusFollowsTheBatteryLevelAndTheGroups() throws Exception {
        BatterySaverActivity empty = open();
        assertEquals(3, empty.headerView.status);
        assertEquals("Battery is in great shape", empty.headerView.statusTitle.getText().toString());
        assertEquals(View.GONE, empty.headerView.statusDesc.getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.act_battery_save_empty_view).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.act_battery_save_list_view).getVisibility());

        // Each open() builds a new page that rescans. Planted apps and the sticky level carry over
        // between pages.
        setBattery(15);
        assertEquals(5, open().headerView.status);
        Launcher.runApp(app, FREEZE, 5, 120);
        setBattery(50);
        assertEquals(2, open().headerView.status);
        Launcher.runApp(app, HIGH, 45, 60);
        setBattery(15);
        BatterySaverActivity low = open();
        assertEquals(4, low.headerView.status);
        assertEquals("Battery below 20%", low.headerView.statusTitle.getText().toString());
        assertEquals("Freeze apps to save power", low.headerView.statusDesc.getText().toString());
        setBattery(50);
        assertEquals(0, open().headerView.status);
    }

    /**
     * Right after the scan only one app is checked, so the button reads (1).
     */
    @Test
    public void checkingAppsAndGroupsCountsThemOnTheSaveButton() throws Exception {
        runApps();
        BatterySaverActivity page = open();
        assertEquals("Save power (1)", text(page, R.id.act_battery_save_bottom_btn));
        // Clicking FREEZE's child check stores it in checkedMap under group 1, giving (2).
        childCheck(page, 1).performClick();
        idle();
        assertEquals("Save power (2)", text(page, R.id.act_battery_save_bottom_btn));
        assertEquals(FREEZE, page.processManager.checkedMap.get(1).get(0).packageName);
        // Checking group 2's header checks its one app, giving (3).
        groupCheck(page, 2).performClick();
        idle();
        assertEquals("Save power (3)", text(page, R.id.act_battery_save_bottom_btn));
        assertTrue(page.processManager.isGroupChecked(2));
        // Three toggles run back to back and are drained once. They uncheck group 2, then group
        // 0's HIGH, then FREEZE. With nothing checked, the bottom bar hides.
        groupCheck(page, 2).performClick();
        groupCheck(page, 0).performClick();
        childCheck(page, 1).performClick();
        idle();
        assertFalse(page.processManager.isGroupChecked(0));
        assertEquals(View.GONE, page.findViewById(R.id.bottom_fl).getVisibility());
    }

    /**
     * With the service on, the same scan starts with two apps checked.
     */
    @Test
    public void savingFreezesTheCheckedAppsRecordsThemAndShowsTheMinutes() throws Exception {
        runApps();
        enableAccessibility();
        // Overlay permission lets the freeze show its progress window. The loop below checks that
        // none is left once the worker ends.
        ShadowSettings.setCanDrawOverlays(true);
        BatterySaverActivity page = open();
        assertEquals("Save power (2)", text(page, R.id.act_battery_save_bottom_btn));
        save(page);
        waitFreeze();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        for (View view : windows.getViews()) {
            assertFalse(view instanceof ProcessCheckWindow.ProgressView);
        }
        // Both checked apps are recorded today. The page then starts itself with 4 + 1 = 5
        // minutes, which the relay path hands to the result page.
        assertEquals(2, boostRecords());
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(BatterySaverActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(5, result.getIntExtra("EXTRA_MINUTES_EXTENDED", 0));
        ActivityManager am = (ActivityManager) app.getSystemService(ActivityManager.class);
        // The shadow keeps the last package passed to killBackgroundProcesses, which must be one
        // of the two frozen apps.
        assertTrue(Arrays.asList(HIGH, FREEZE).contains(shadowOf(am).getBackgroundPackage()));
        assertFalse(page.freezing);
    }

    /**
     * Without the service, saving shows the dialog instead of freezing. Its default form has a
     * negative button and no close icon.
     */
    @Test
    public void withoutTheServiceSavingAsksForAccessibility() throws Exception {
        runApps();
        BatterySaverActivity page = open();
        save(page);
        assertTrue(page.accessibilityDialog.isShowing());
        // Clicking the close icon dismisses the dialog even while the icon is hidden.
        assertEquals(View.VISIBLE, page.accessibilityDialog.negativeButton.getVisibility());
        assertEquals(View.GONE, page.accessibilityDialog.closeIcon.getVisibility());
        TextView message = (TextView) page.accessibilityDialog.findViewById(R.id.common_dialog_message);
        assertEquals("With accessibility on, the checked apps are frozen fully.", message.getText().toString());
        page.accessibilityDialog.closeIcon.performClick();
        assertFalse(page.accessibilityDialog.isShowing());

        // The value 2 written to the prop file and reloaded switches the dialog to its second
        // form: no negative button, a visible close icon and a different message in the same
        // message view.
        ConfigPropUtil.getInt(app, "common_prop.prop", "battery_access_dialog_negative_btn_status", 0);
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), "common_prop.prop"))) {
            out.write("battery_access_dialog_negative_btn_status=2\n");
        }
        ConfigPropUtil.handlePropFile(app, "common_prop.prop");
        // Unchecks group 0 and checks RECENT, so one app stays checked for the second save.
        groupCheck(page, 0).performClick();
        childCheck(page, 2).performClick();
        idle();
        // The extra 500 ms lets delayed main-thread work run before the second save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        save(page);
        assertEquals(View.GONE, page.accessibilityDialog.negativeButton.getVisibility());
        assertEquals(View.VISIBLE, page.accessibilityDialog.closeIcon.getVisibility());
        assertEquals("Security Pro needs accessibility to freeze the checked apps.", message.getText().toString());
        page.accessibilityDialog.closeIcon.performClick();
        assertFalse(page.accessibilityDialog.isShowing());
        // Closing the dialog cancels the save: no freeze runs and no page is started.
        assertFalse(page.freezing);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /**
     * The dialog's negative button skips accessibility and freezes anyway.
     */
    @Test
    public void skippingAccessibilityStillFreezes() throws Exception {
        runApps();
        BatterySaverActivity page = open();
        save(page);
        // getLatestDialog is the accessibility dialog shown by save.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_negative).performClick();
        waitFreeze();
        assertFalse(page.accessibilityDialog.isShowing());
        // One record and 4 minutes show that only HIGH, the one checked app without the service,
        // was frozen.
        assertEquals(1, boostRecords());
        assertEquals(4, shadowOf(page).getNextStartedActivity().getIntExtra("EXTRA_MINUTES_EXTENDED", 0));
    }

    /**
     * The positive button opens accessibility settings and registers the page's receiver to wait
     * for the service.
     */
    @Test
    public void turningTheServiceOnFromSettingsResumesTheFreeze() throws Exception {
        runApps();
        BatterySaverActivity page = open();
        save(page);
        // The click is not drained, so the settings intent is the next one in the page's queue.
        page.accessibilityDialog.findViewById(R.id.common_dialog_positive).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
        assertTrue(page.receiverRegistered);

        // The service's protected onServiceConnected is called by reflection, as the system would
        // call it when binding.
        AccessibilityService service = Robolectric.buildService(AccessibilityMonitorService.class).create().get();
        java.lang.reflect.Method connected = AccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service);
        idle();
        waitFreeze();
        // The receiver reacts by unregistering and running the pending freeze, which leaves one
        // record.
        assertFalse(page.receiverRegistered);
        assertEquals(1, boostRecords());
    }

    /**
     * The tips texts show until the button is tapped.
     */
    @Test
    public void theTipsCardShowsUntilItsButtonIsTapped() throws Exception {
        BatterySaverActivity page = open();
        assertEquals("What is app freezing?", page.headerView.tipsTitle.getText().toString());
        assertEquals("Frozen apps are put in standby and stop running in the background. Opening an app unfreezes it.",
                page.headerView.tipsDesc.getText().toString());
        // The tap sets tipsHidden and stores the preference at once.
        page.findViewById(R.id.battery_header_tips_btn).performClick();
        assertTrue(page.headerView.tipsHidden);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sp_key_battery_header_tips_click", false));
        // The view is detached only after a delayed step, so one second of looper time is needed.
        // A page opened after that never creates tipsView.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(page.headerView.tipsView.getParent());
        assertNull(open().headerView.tipsView);
    }

    /**
     * An extra app lands in HIGH's group 0. The saved-minutes map holds 30 for it and 1 for
     * FREEZE, and two apps start checked.
     */
    @Test
    public void anUninstalledAppLeavesTheList() throws Exception {
        runApps();
        // runApp takes the package name first; this app is removed from nothing and stays after
        // HIGH leaves.
        Launcher.runApp(app, "com.example.video", 300, 60);
        BatterySaverActivity page = open();
        assertEquals("Save power (2)", text(page, R.id.act_battery_save_bottom_btn));
        assertEquals(30, (int) page.processManager.savedMinutesMap.get("com.example.video"));
        assertEquals(1, (int) page.processManager.savedMinutesMap.get(FREEZE));
        // A package: URI on ACTION_PACKAGE_REMOVED names HIGH. The page drops it from group 0 and
        // from the checked count, leaving the extra app and (1).
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:" + HIGH)));
        idle();
        ProcessGroup high = page.groups.get(0);
        assertEquals(1, high.children.size());
        assertEquals("com.example.video", ((ProcessChildGroup) high.children.get(0)).processes.get(0).packageName);
        assertEquals("Save power (1)", text(page, R.id.act_battery_save_bottom_btn));
    }

    /**
     * Back from a page opened with no caller extra starts home and finishes. With caller=1, back
     * only finishes.
     */
    @Test
    public void backGoesHomeUnlessACallerOpenedThePage() throws Exception {
        // A resolvable launcher activity for this package gives the back button a home to start.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = app.getPackageName();
        home.activityInfo.name = "Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), home);
        BatterySaverActivity page = open();
        page.findViewById(R.id.act_battery_save_back_btn).performClick();
        assertEquals("Home", nextActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());

        // The nextActivity call after this discards any intent from opening, so the later null
        // check covers the back press alone.
        BatterySaverActivity called = open(new Intent(app, BatterySaverActivity.class).putExtra("caller", 1));
        nextActivity();
        called.onBackPressed();
        assertNull(nextActivity());
        assertTrue(called.isFinishing());
    }

    @Test
    public void usedFlagIsStored() {
        // Preferences are fresh, so the flag starts false and setActivityUsed stores it.
        assertFalse(BatterySaverActivity.isActivityUsed(app));
        BatterySaverActivity.setActivityUsed(app);
        assertTrue(BatterySaverActivity.isActivityUsed(app));
    }

    /**
     * Opening the page starts BaseMainService with the entry action and stamps the CPU-cleared
     * time above 0.
     */
    @Test
    public void openingRecordsTheBuildTheEntryAndTheCpuState() throws Exception {
        open();
        assertEquals("1.0.60.1001", PreferenceManager.getDefaultSharedPreferences(app).getString("install_build", null));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BaseMainService.class.getName(), service.getComponent().getClassName());
        assertEquals("com.albeno.security.pro.enter.memoryboost", service.getAction());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("sp_key_cpu_apps_cleared_time", 0) > 0);
        // install_build is written only when absent, so the value stored before the second open
        // survives it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("install_build", "2.0").commit();
        open();
        assertEquals("2.0", PreferenceManager.getDefaultSharedPreferences(app).getString("install_build", null));
    }

    /**
     * A full freeze is run first so the page has added its interstitial listener to the cache
     * built with 304.
     */
    @Test
    public void closingUnregistersThePackageReceiverAndTheAdListener() throws Exception {
        runApps();
        enableAccessibility();
        BatterySaverActivity page = open();
        save(page);
        waitFreeze();
        // The same arguments are used here so the lookup reaches the cache the page added its
        // listener to.
        InterstitialAdCache ads = InterstitialAdCache.getInstance(app, 304);
        assertTrue(ads.listeners.contains(page.interstitialAdsListener));
        controller.destroy();
        assertFalse(ads.listeners.contains(page.interstitialAdsListener));
        // The class-name prefix matches receivers nested in BatterySaverActivity. After destroy,
        // none of them may still listen for PACKAGE_REMOVED.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(w.getIntentFilter().hasAction(Intent.ACTION_PACKAGE_REMOVED)
                    && w.getBroadcastReceiver().getClass().getName().startsWith(BatterySaverActivity.class.getName()));
        }
        assertNotNull(page);
    }
}
