/*
 * Scans running processes into display groups, lets the user tick processes, and freezes the
 * ticked apps through a queued process-check service, then reopens this page carrying the minutes
 * of battery gained. `onCreate` may stop early: a launch guard, a nonzero run state, an intent
 * carrying extended minutes, or a missing permission each end it before setup. Otherwise it builds
 * the header and tips card, registers a package-removal receiver and starts a scan. Scan results
 * arrive in `processScanListener` and land in the shared `groups` and `checkedProcesses`.
 * Listeners change that state and post `MSG_UPDATE_LIST`, and the handler then redraws the header,
 * bottom button and list. The bottom button goes through `FreezeController` either to the
 * accessibility dialog or straight to `startFreeze`.
 */
package com.valdeza.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonlib.manager.AppCacheManager;
import com.android.commonlib.utils.DeviceUtils;
import com.android.commonlib.utils.WindowUtils;
import com.android.commonlib.widget.expandable.StickyHeaderExpandableListView;
import com.android.commonlib.widget.expandable.model.ExpandableItem;
import com.pribetix.accessibility.monitor.AccessibilityMonitor;
import com.pribetix.taskmanager.processclear.ProcessClearTask;
import com.pribetix.taskmanager.processclear.ProcessClearUtils;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.valdeza.adapter.ProcessListAdapter;
import com.valdeza.core.BatteryProcessManager;
import com.valdeza.core.model.ProcessChildGroup;
import com.valdeza.core.model.ProcessGroup;
import com.valdeza.widget.ChildCheckView;
import com.valdeza.widget.GroupCheckView;
import com.valdeza.view.BatteryHeaderView;
import com.valdeza.view.TipsDialogHelper;
import com.albeno.global.utils.BatteryUtils;
import com.albeno.global.utils.BatteryUtils.BatteryStatus;
import com.albeno.global.utils.PrefUtils;
import com.albeno.launcher.servicebridge.SecurityDispatcher;
import com.albeno.launcher.analytics.ClickTracker;
import com.albeno.plus.process.ProcessBaseActivity;
import com.albeno.security.pro.R;
import com.albeno.security.pro.cpu.ui.CpuBoostHelper;
import com.albeno.security.pro.dialog.ConfirmDialog;
import com.albeno.security.pro.model.db.BoostRecordDb;
import com.albeno.security.pro.service.BaseMainService;
import com.albeno.security.pro.service.ProcessCheckHelper;
import com.albeno.security.pro.service.ProcessCheckRecorder;
import com.albeno.security.pro.service.ProcessCheckService;
import com.albeno.security.pro.service.ProcessCheckWindow;
import com.albeno.security.pro.ui.ActivityNavigator;
import com.albeno.security.pro.ui.BatteryResultActivity;
import com.albeno.security.pro.ui.BatterySaverPermissionGuideActivity;
import com.albeno.security.pro.ui.CommonTransitionActivity;
import com.albeno.security.pro.ui.FreezeController;
import com.android.commonlib.utils.DialogUtils;
import com.albeno.security.pro.util.InterstitialAdUtil;
import com.albeno.security.pro.util.ProcessScanUtils;
import com.lib.ads.AdsListener;
import com.promo.ads.AdsLoader;
import com.ads.loader.InterstitialAdCache;
import com.ui.lib.customview.CustomAlertDialog;
import com.ui.lib.customview.CustomScrollView;
import com.fantasy.core.CoreEnv;
import com.fantasy.manager.ActivityGuard;
import com.config.prop.util.ConfigPropUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BatterySaverActivity extends ProcessBaseActivity implements View.OnClickListener {
    private static final String TAG = "ValdeZaActivity";
    private static final String BROADCAST_ACCESSIBILITY_ENABLED = "BROADCAST_ACCESSIBILITY_ENABLED";
    /**
     * Message codes dispatched by the `handler` switch below. Each value must stay distinct,
     * because the switch matches on `msg.what` alone.
     */
    private static final int MSG_UPDATE_LIST = 1;
    private static final int MSG_SHOW_LOADING = 2;
    private static final int MSG_HIDE_LOADING = 3;
    private static final int MSG_REFRESH_ACCESSIBILITY = 8;
    private static final int MSG_SHOW_ROOT_TIPS = 5;
    private static final int MSG_DISMISS_DIALOG = 6;
    private static final int MSG_SHOW_TOAST = 7;
    private static final int MSG_LOAD_LIST_END = 9;

    /**
     * Every add, remove, clear and bulk copy of `checkedProcesses` in this class holds this lock.
     * Because it is static, all instances of the activity share the one monitor.
     */
    static final Object processLock = new Object();
    /**
     * Action string handed to `BaseMainService.sendAction` once setup in `onCreate` has finished.
     */
    private static final String PROCESS_OPERATION_POINT = "com.albeno.security.pro.enter.memoryboost";
    private static final String FROM_MODULE_NAME = "MemoryBoostPage";

    /**
     * Preference flag behind `isActivityUsed` and `setActivityUsed`. It defaults to false until
     * `setActivityUsed` writes true.
     */
    private static final String PREFERENCES_KEY_BATTERY_ACT_USED = "sp_key_battery_act_used";

    /**
     * Written true the first time the header tips button is clicked. While it is still false,
     * `onCreate` inflates and shows the tips card in the header.
     */
    private static final String PREF_KEY_BATTERY_HEADER_TIPS_CLICK = "sp_key_battery_header_tips_click";

    /**
     * Stored into `popupType` when the skippable accessibility dialog is shown. The dialog's
     * positive click uses it to choose which click label to log.
     */
    private static final int POPUP_TYPE_ACCESSIBILITY = 0;
    /**
     * Scan result shown by the list, replaced as a whole on each scan callback. The click
     * listeners index it by `groupPosition`, and the adapter is built over this same list object.
     */
    final List<ProcessGroup> groups = new ArrayList<ProcessGroup>();
    /**
     * Union of ticked processes across all groups; its size is the count on the bottom button, and
     * `startFreeze` freezes a snapshot of it. As a `HashSet`, adding a process that is already
     * present does not grow the count.
     */
    final Set<ProcessRunningInfo> checkedProcesses = new HashSet<ProcessRunningInfo>();
    BatteryProcessManager processManager;
    private FreezeController freezeController;
    /**
     * Set when `onCreate` returns before setup, so `onDestroy` skips teardown of receivers and
     * listeners that were never created.
     */
    private boolean skipInit;
    private View backButton;
    private StickyHeaderExpandableListView listView;
    private TextView bottomButton;
    private View bottomLayout;
    BatteryHeaderView headerView;
    private View emptyView;
    private View progressView;
    private ProcessListAdapter adapter;
    private ConfirmDialog confirmDialog;
    private Toast toast;
    private BroadcastReceiver packageReceiver;
    /**
     * Becomes true once a scan reports it has loaded. Until then the bottom button stays hidden
     * even when processes are preselected.
     */
    private boolean loaded = false;
    /**
     * Seeded from `freezeController.canFreeze()` and copied into `processManager` before the scan
     * starts. It is also set true when the accessibility-enabled broadcast arrives.
     */
    private boolean accessibilityEnabled;
    /**
     * Read from the "caller" extra and passed to `BatteryProcessManager`. A negative value, the
     * default when the extra is absent, makes `onBackPressed` return to home before finishing.
     */
    private int caller = -1;
    private boolean forceTurbo = false;
    /**
     * Reset to false on each bottom-button click and set true when the freeze goes ahead through
     * the controller or the accessibility broadcast. `startFreeze`'s callback forwards it to the
     * progress window.
     */
    boolean accessibilityGranted;
    CustomAlertDialog accessibilityDialog;
    private TipsDialogHelper tipsDialogHelper;
    /**
     * When true, the bottom button finishes the page instead of starting a freeze.
     */
    private boolean finishAfterFreeze = false;
    Context appContext;
    /**
     * Tracks whether `accessibilityReceiver` is registered, so registering twice or unregistering
     * an absent receiver is avoided.
     */
    boolean receiverRegistered = false;
    /**
     * Debounce flag for the bottom button. It is cleared 400 ms after a click, and clicks in
     * between are ignored.
     */
    boolean bottomClickPending = false;
    boolean accessibilityPopupShown = false;
    /**
     * True from the freeze callback's `onStart` until `onFinish` or `onCancel`. While it is set,
     * `startFreeze` ignores new requests.
     */
    boolean freezing = false;
    /**
     * All screen updates go through this handler as messages, so listeners only change data and
     * post a code. The no-argument constructor binds it to the looper of the thread that
     * constructs the activity.
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    if (BatterySaverActivity.this.progressView != null) {
                        BatterySaverActivity.this.progressView.setVisibility(View.VISIBLE);
                    }
                    break;
                case MSG_HIDE_LOADING:
                    if (BatterySaverActivity.this.progressView != null) {
                        BatterySaverActivity.this.progressView.setVisibility(View.GONE);
                    }
                    break;
                // Recomputes the bottom button, the header status and the list from the current
                // `groups` and `checkedProcesses`.
                case MSG_UPDATE_LIST: {
                    refreshBottomButton();
                    boolean groupEmpty = groups.isEmpty();
                    // True when any group has type 0. The package-removal receiver and the status
                    // choice below treat that type specially.
                    boolean isClearHighGroup = false;
                    for (ProcessGroup processGroup : groups) {
                        if (processGroup.getType() == 0) {
                            isClearHighGroup = true;
                            break;
                        }
                    }
                    // Header status: 0 high, 2 good, 3 nice, 4/5 low battery (below 20%)
                    int status = 0;
                    BatteryStatus batteryStatus = BatteryUtils.getStatus(getApplicationContext());
                    // A battery level below 20 counts as low, and a null status counts as not low.
                    // Example: level 15 with only a type-1 group gives status 5; level 50 with a
                    // type-0 group present gives status 0; level 50 with no groups gives status 3.
                    boolean isLowPower = batteryStatus != null && batteryStatus.level < 20;
                    if (isLowPower) {
                        if (groupEmpty || (!isClearHighGroup)) {
                            status = 5;
                        } else {
                            status = 4;
                        }
                    } else {
                        if (groupEmpty) {
                            status = 3;
                        } else if (isClearHighGroup) {
                            status = 0;
                        } else {
                            status = 2;
                        }
                    }
                    // Writes the chosen status and texts straight into the header view's fields
                    // and child views.
                    if (headerView != null) {
                        BatteryHeaderView view = headerView;
                        view.status = status;
                        String title = null;
                        // The "good" icon is the fallback that statuses 2 and 3 keep. The default
                        // branch sets it to 0, which hides the icon below.
                        int iconRes = R.drawable.img_battery_status_good;
                        String desc;
                        switch (status) {
                            case 0:
                                title = view.getResources().getString(R.string.string_battery_status_high);
                                desc = view.getResources().getString(R.string.string_battery_freeze_app_save_power);
                                SecurityDispatcher.sendEventWithValue(view.getContext(), 10472, 1);
                                iconRes = R.drawable.img_battery_status_high;
                                break;
                            case 1:
                                title = view.getResources().getString(R.string.string_battery_status_good);
                                desc = view.getResources().getString(R.string.string_battery_can_improve);
                                SecurityDispatcher.sendEventWithValue(view.getContext(), 10473, 1);
                                break;
                            case 2:
                                title = view.getResources().getString(R.string.string_battery_status_good);
                                SecurityDispatcher.sendEventWithValue(view.getContext(), 10473, 1);
                                SecurityDispatcher.sendEventWithValue(view.getContext(), 10478, 1);
                                desc = null;
                                break;
                            case 3:
                                title = view.getResources().getString(R.string.string_battery_status_nice);
                                SecurityDispatcher.sendEventWithValue(view.getContext(), 10475, 1);
                                desc = null;
                                break;
                            case 4:
                                // Fills the low-battery title with "20%", which matches the
                                // threshold tested above.
                                title = String.format(Locale.US,
                                        view.getResources().getString(R.string.string_battery_status_low), "20%");
                                desc = view.getResources().getString(R.string.string_battery_freeze_app_save_power);
                                SecurityDispatcher.sendEventWithValue(view.getContext(), 10474, 1);
                                iconRes = R.drawable.img_battery_status_high;
                                break;
                            case 5:
                                title = String.format(Locale.US,
                                        view.getResources().getString(R.string.string_battery_status_low), "20%");
                                desc = view.getResources().getString(R.string.string_battery_has_improve);
                                SecurityDispatcher.sendEventWithValue(view.getContext(), 10474, 1);
                                iconRes = R.drawable.img_battery_status_high;
                                break;
                            default:
                                desc = null;
                                iconRes = 0;
                                break;
                        }
                        // A null or empty title or description hides its view rather than showing
                        // a blank line.
                        if (view.statusTitle != null) {
                            if (!TextUtils.isEmpty(title)) {
                                view.statusTitle.setVisibility(View.VISIBLE);
                                view.statusTitle.setText(title);
                            } else {
                                view.statusTitle.setVisibility(View.GONE);
                            }
                        }
                        if (view.statusDesc != null) {
                            if (!TextUtils.isEmpty(desc)) {
                                view.statusDesc.setVisibility(View.VISIBLE);
                                view.statusDesc.setText(desc);
                            } else {
                                view.statusDesc.setVisibility(View.GONE);
                            }
                        }
                        if (view.statusIcon != null) {
                            if (iconRes != 0) {
                                view.statusIcon.setVisibility(View.VISIBLE);
                                view.statusIcon.setImageResource(iconRes);
                            } else {
                                view.statusIcon.setVisibility(View.GONE);
                            }
                        }
                    }

                    // An empty result shows the empty view instead of the list. The adapter is
                    // created on the first non-empty update and only refreshed with `setData`
                    // after that.
                    if (groups.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        if (adapter == null) {
                            adapter = new ProcessListAdapter(getApplicationContext(), groups);
                            listView.setOnGroupClickListener(adapter);
                            listView.setStickyAdapter(adapter, adapter);
                        } else {
                            adapter.setData(groups);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                }
                // Shows the root tips text as a custom toast view. The helper is created once and
                // reused for later messages.
                case MSG_SHOW_ROOT_TIPS: {
                    if (tipsDialogHelper == null) {
                        tipsDialogHelper = new TipsDialogHelper(getApplicationContext());
                    }
                    TipsDialogHelper helper = tipsDialogHelper;
                    String tips = getResources().getString(R.string.string_battery_root_tips_text);
                    if (helper.tipsView != null) {
                        TipsDialogHelper.TipsView tipsView = helper.tipsView;
                        if (tipsView.textView != null) {
                            tipsView.textView.setText(tips);
                        }
                    }
                    helper.toast.setView(helper.tipsView);
                    WindowUtils.showToast(helper.toast);
                    SecurityDispatcher.sendEventWithValue(getApplicationContext(), 10480, 1);
                    break;
                }
                case MSG_DISMISS_DIALOG:
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        DialogUtils.dismiss(confirmDialog);
                    }
                    break;
                // Reuses one `Toast`, so a new message replaces the text of the previous one
                // instead of queuing another. `msg.obj` must be a `String`.
                case MSG_SHOW_TOAST: {
                    String str = (String) msg.obj;
                    if (toast == null) {
                        toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
                    }
                    toast.setText(str);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    WindowUtils.showToast(toast);
                    break;
                }
                // `msg.obj` must be a `Boolean`. The flag becomes true when that value is true, or
                // when the monitor service is both enabled and supported.
                case MSG_REFRESH_ACCESSIBILITY: {
                    boolean isServiceRunning = AccessibilityMonitor.isServiceEnabled(getApplicationContext());
                    boolean accessibilityMonitorSupport = AccessibilityMonitor.isSupported();
                    BatterySaverActivity.this.accessibilityEnabled = ((Boolean) msg.obj).booleanValue() ||
                            (isServiceRunning && accessibilityMonitorSupport);
                    break;
                }
                // Sent after every scan update, so the sticky list can finish its loading state.
                case MSG_LOAD_LIST_END:
                    listView.onListLoaded();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Ignores a null context. Android requires `FLAG_ACTIVITY_NEW_TASK` when starting an activity
     * from a non-activity context. Any exception from `startActivity` is swallowed, so a failed
     * launch does nothing.
     */
    public static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, BatterySaverActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    public static boolean isActivityUsed(Context context) {
        return PrefUtils.getBoolean(context, PREFERENCES_KEY_BATTERY_ACT_USED, false);
    }

    public static void setActivityUsed(Context context) {
        PrefUtils.putBoolean(context, PREFERENCES_KEY_BATTERY_ACT_USED, true);
    }

    /**
     * Android requires `super.onCreate` on every path, so each early return calls it first. A path
     * that skips setup also sets `skipInit`, which tells `onDestroy` that nothing was registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean firstLaunch = ActivityGuard.isEnabled(getApplicationContext());
        // The launch guard can refuse this intent. In that case the page stays empty and skips all
        // setup.
        if (!ActivityGuard.canLaunch(this, getIntent(), firstLaunch, getClass().getName())) {
            skipInit = true;
            super.onCreate(savedInstanceState);
            return;
        }

        ActivityGuard.onLaunch(firstLaunch, getClass().getName());
        // A nonzero run state finishes the page at once, before any view is set.
        if (CoreEnv.getRunState(this) != 0) {
            skipInit = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        // These timing fields are inherited and record how long `onCreate` takes.
        onCreateStart = System.currentTimeMillis();
        Log.v(TAG, "onCreate: start");
        // An intent carrying extended minutes is forwarded to the result page, and this page
        // finishes without building its views.
        if (handleExtendIntent(getIntent())) {
            return;
        }
        // When the process-clear permission is required but not granted, the permission guide
        // opens and this page closes. The scan therefore never starts without that permission.
        if (ProcessClearUtils.isPermissionRequired() && !ProcessClearUtils.hasPermission(getApplicationContext())) {
            Intent guideIntent = new Intent(getApplicationContext(), BatterySaverPermissionGuideActivity.class);
            guideIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            guideIntent.putExtra("extra_back_btnfrom", 1);
            guideIntent.putExtra("extra_back_pressed_from", 1);
            startActivity(guideIntent);
            finish();
            return;
        }
        setContentView(R.layout.activity_battery_save);
        setStatusBarColor(getResources().getColor(com.ui.lib.R.color.color_primary_blue));
        appContext = getApplicationContext();
        SecurityDispatcher.sendEventWithValue(appContext, 10460, 1);
        SecurityDispatcher.sendEventWithValue(appContext, 10049, 1);
        SecurityDispatcher.sendEventWithValue(appContext, 10137, 1);
        // Reads the launch extras. "from" only selects which analytics events are sent and does
        // not change behavior.
        if (getIntent() != null) {
            caller = getIntent().getIntExtra("caller", -1);
            forceTurbo = getIntent().getBooleanExtra("force_turbo", false);
            switch (getIntent().getIntExtra("from", -1)) {
                case 1:
                    SecurityDispatcher.sendEventWithValue(appContext, 10437, 1);
                    SecurityDispatcher.sendEventWithValue(appContext, 10468, 1);
                    break;
                case 2:
                    SecurityDispatcher.sendEventWithValue(appContext, 10437, 1);
                    SecurityDispatcher.sendEventWithValue(appContext, 10469, 1);
                    ClickTracker.logClick("Notification", "Power Saver", null);
                    break;
                case 3:
                    SecurityDispatcher.sendEventWithValue(appContext, 10437, 1);
                    SecurityDispatcher.sendEventWithValue(appContext, 10468, 1);
                    break;
                default:
                    break;
            }
        }
        backButton = findViewById(R.id.act_battery_save_back_btn);
        listView = findViewById(R.id.act_battery_save_list_view);
        bottomButton = findViewById(R.id.act_battery_save_bottom_btn);
        bottomLayout = findViewById(com.sellelia.aar.applock.R.id.bottom_fl);
        headerView = findViewById(R.id.act_battery_save_header_view);
        emptyView = findViewById(R.id.act_battery_save_empty_view);
        progressView = findViewById(R.id.act_battery_save_progressbar);
        // The tips button sets its preference first, so the card is not inflated on later
        // launches. The `tipsHidden` check makes the slide-out animation run only once; it moves
        // the card up by the header's full height.
        headerView.setCallback(new BatteryHeaderView.Callback() {
            @Override
            public final void onTipsButtonClick() {
                PrefUtils.putBoolean(BatterySaverActivity.this.getApplicationContext(),
                        PREF_KEY_BATTERY_HEADER_TIPS_CLICK,
                        true);
                SecurityDispatcher.sendEventWithValue(BatterySaverActivity.this.getApplicationContext(), 10470, 1);
                // Slide the tips card up out of the header, only once
                BatteryHeaderView view = BatterySaverActivity.this.headerView;
                if (!view.tipsHidden) {
                    view.tipsHidden = true;
                    if (view.tipsButton != null) {
                        view.tipsButton.setOnClickListener(null);
                    }
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view.tipsView, BatteryHeaderView.TRANSLATION_Y,
                            new float[]{0.0F, -view.getHeight()});
                    animator.addListener(new BatteryHeaderView.TipsSlideOutListener(view));
                    animator.start();
                }
            }
        });
        // Show the freeze tips card until the user has clicked it once
        if (!PrefUtils.getBoolean(getApplicationContext(), PREF_KEY_BATTERY_HEADER_TIPS_CLICK, false)) {
            BatteryHeaderView view = headerView;
            // The card is inflated only when it is not already attached, so repeated calls do not
            // stack copies.
            if (view.tipsView == null) {
                view.tipsView = BatteryHeaderView.inflate(view.getContext(),
                        R.layout.layout_battery_header_tips_layout, null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                view.tipsView.setLayoutParams(params);
                view.addView(view.tipsView);
                view.tipsTitle = view.findViewById(R.id.battery_header_tips_title);
                view.tipsDesc = view.findViewById(R.id.battery_header_tips_desc);
                view.tipsButton = view.findViewById(R.id.battery_header_tips_btn);
                view.tipsScrollView = view.findViewById(R.id.battery_header_tips_scrollview);
                view.tipsButton.setOnClickListener(view);
                String descEnd = view.getResources().getString(R.string.string_battery_tips_desc_end);
                // Devices that support app standby get different description text, and both
                // variants end with the same closing sentence.
                String desc = DeviceUtils.supportsAppStandby()
                        ? view.getResources().getString(R.string.string_battery_tips_desc_app_standby) + " "
                        + descEnd
                        : view.getResources().getString(R.string.string_battery_tips_desc) + " " + descEnd;
                view.tipsDesc.setText(desc);
                String titleFormat = view.getResources().getString(R.string.string_battery_tips_title);
                String appsFreezing = view.getResources().getString(R.string.string_apps_freezing);
                view.tipsTitle.setText(String.format(Locale.US, titleFormat, appsFreezing));
                view.tipsScrollView.setOnTouchListener(new BatteryHeaderView.TipsTouchListener(view));
                view.tipsScrollView.setCallback(new BatteryHeaderView.TipsScrollCallback(view));
            }
        }
        backButton.setOnClickListener(this);
        // Runs before the scan, while `groups` is still empty, so the bottom layout starts hidden.
        refreshBottomButton();
        freezeController = new FreezeController(getApplicationContext(), FROM_MODULE_NAME);
        // Receives the controller's outcome after the bottom button calls `start()`.
        // `onRequestAccessibility` opens the accessibility dialog. `onFreeze` marks access as
        // granted and freezes the ticked apps.
        freezeController.listener = new FreezeController.FreezeListener() {
            @Override
            public void onRequestAccessibility() {
                showAccessibilityDialog();
            }

            @Override
            public void onFreeze() {
                accessibilityGranted = true;
                ClickTracker.logClick("PowerSavePage", "Freeze", null);
                startFreeze();
            }
        };
        freezeController.autoStart = true;
        if (appContext != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addDataScheme("package");
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Handles uninstalls while the page is open. It searches only type-0 groups for the
            // first child group that holds the removed package. That child group's processes are
            // dropped from `checkedProcesses` and from the group's `checkedList` and
            // `allProcesses`, then the list is redrawn. The loops break after that first match.
            if (packageReceiver == null) packageReceiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    String pkg = null;
                    String action = intent.getAction();
                    Uri data = intent.getData();
                    if (data != null) {
                        pkg = data.getSchemeSpecificPart();
                    }
                    // The scan listener may replace `groups` at any time, so a copy of the outer
                    // list is iterated. The group objects inside it are still the live ones.
                    List<ProcessGroup> groupsCopy = new ArrayList<ProcessGroup>();
                    groupsCopy.addAll(BatterySaverActivity.this.groups);
                    // Returns early for any other action or when the intent carries no package
                    // name.
                    if (!Intent.ACTION_PACKAGE_REMOVED.equals(action) || TextUtils.isEmpty(pkg)) {
                        return;
                    }
                    boolean changed = false;
                    for (int i = 0; i < groupsCopy.size(); i++) {
                        ProcessGroup processGroup = groupsCopy.get(i);
                        if (processGroup != null && processGroup.getType() == 0
                                && processGroup.children != null) {
                            for (int j = 0; j < processGroup.children.size(); j++) {
                                ExpandableItem expandableItem = processGroup.children.get(j);
                                if (expandableItem != null &&
                                        expandableItem.getType() == 1) {
                                    ProcessChildGroup processChildGroup = (ProcessChildGroup) expandableItem;
                                    if (processChildGroup.processes != null) {
                                        for (int k = 0; k < processChildGroup.processes.size(); k++) {
                                            ProcessRunningInfo processRunningInfo =
                                                    processChildGroup.processes.get(k);
                                            if (processRunningInfo != null &&
                                                    processRunningInfo.packageName != null &&
                                                    processRunningInfo.packageName.equals(pkg)) {
                                                // Removing while looping over the children is safe
                                                // here only because every loop breaks right after
                                                // this change.
                                                processGroup.children.remove(expandableItem);
                                                synchronized (processLock) {
                                                    checkedProcesses.removeAll(processChildGroup.processes);
                                                }
                                                processGroup.checkedList.removeAll(processChildGroup.processes);
                                                processGroup.allProcesses.removeAll(processChildGroup.processes);
                                                changed = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (changed) {
                                    break;
                                }
                            }
                        }
                        if (changed) {
                            break;
                        }
                    }
                    if (changed) {
                        if (BatterySaverActivity.this.handler != null) {
                            BatterySaverActivity.this.handler.sendEmptyMessage(MSG_UPDATE_LIST);
                        }
                    }
                }
            };
            // Registered on the application context, so `onDestroy` unregisters it on that same
            // context.
            appContext.registerReceiver(packageReceiver, intentFilter);
        }
        ProcessScanUtils.prepare(this);
        // Writes a default "install_build" preference only when none is stored yet, so an existing
        // value is kept.
        String customBuild = PrefUtils.getString(this, "install_build", null);
        if (customBuild == null) {
            PrefUtils.putString(this, "install_build", "1.0.60.1001");
        }
        // The manager is created once, and its listeners are wired before the scan starts so
        // results come back to this activity.
        if (processManager == null) {
            processManager = new BatteryProcessManager(getApplicationContext(), caller);
            processManager.listener = processScanListener;
            processManager.childListener = childCheckListener;
            processManager.groupListener = groupCheckListener;
        }
        if (freezeController != null) {
            accessibilityEnabled = freezeController.canFreeze();
        }
        // The manager receives the accessibility state before scanning, since it is copied into it
        // here.
        processManager.accessibilityEnabled = accessibilityEnabled;
        if (handler != null) {
            handler.sendEmptyMessage(MSG_SHOW_LOADING);
        }
        // The task scans into `processManager.processes`, and `ScanCallback` forwards its progress
        // to the manager. The manager then reports to `processScanListener`.
        ProcessClearTask scanTask = new ProcessClearTask(processManager.processes,
                new BatteryProcessManager.ScanCallback(processManager));
        processManager.notifyEnabled = false;
        scanTask.showProgress = true;
        scanTask.notifyEnabled = true;
        scanTask.forceStop = false;
        scanTask.start(true);
        BaseMainService.sendAction(getApplicationContext(), PROCESS_OPERATION_POINT);
        CpuBoostHelper.initCpuState(appContext);
        CpuBoostHelper.refreshCpuState(appContext);
        onCreateEnd = System.currentTimeMillis();
        Log.v(TAG, "onCreate: stop");
    }

    /**
     * A running instance that receives a new intent carrying extended minutes forwards it to the
     * result page. This is how a relaunch from `showResult` reaches that page when the activity
     * already exists.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleExtendIntent(intent);
    }

    /**
     * Returns true and finishes only when "EXTRA_MINUTES_EXTENDED" is above 0. A missing extra
     * defaults to -1, and 0 also returns false. For example, 12 opens the result page with 12 as a
     * fresh task, which clears the existing task stack.
     */
    private boolean handleExtendIntent(Intent intent) {
        if (intent == null) return false;
        int minutes = intent.getIntExtra("EXTRA_MINUTES_EXTENDED",
                -1);
        if (minutes > 0) {
            Intent resultIntent = new Intent(this, BatteryResultActivity.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            resultIntent.putExtra("EXTRA_MINUTES_EXTENDED", minutes);
            CommonTransitionActivity.start(this, resultIntent);
            finish();
            return true;
        }
        return false;
    }

    /**
     * The bottom layout is visible only when groups exist, a scan has loaded, and at least one
     * process is ticked. With three ticked, the label reads the save-power text followed by "
     * (3)".
     */
    private void refreshBottomButton() {
        if (bottomButton == null) return;
        if (!groups.isEmpty()) {
            String modeText = getResources().getString(R.string.string_save_power);
            if (loaded && checkedProcesses.size() > 0) {
                bottomButton.setText(modeText + " (" + String.valueOf(checkedProcesses.size()) + ")");
                bottomButton.setOnClickListener(this);
                bottomButton.setBackgroundResource(com.ui.lib.R.drawable.selector_background);
                bottomLayout.setVisibility(View.VISIBLE);
                return;
            }
            bottomLayout.setVisibility(View.GONE);
            return;
        }
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_battery_save_back_btn:
                ClickTracker.logClick("PowerSavePage", "Back", null);
                this.onBackPressed();
                break;
            case R.id.act_battery_save_bottom_btn:
                SecurityDispatcher.sendEventWithValue(getApplicationContext(), 10478, 1);
                // A click within 400 ms of the last accepted one is dropped, and the event above
                // is still sent for it.
                if (bottomClickPending) {
                    return;
                }
                bottomClickPending = true;
                // Cleared before the controller decides, so only a path that really grants access
                // sets it true again.
                accessibilityGranted = false;
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bottomClickPending = false;
                        }
                    }, 400);
                }
                if (finishAfterFreeze){
                    if (!isFinishing()) finish();
                    return;
                }
                if (freezeController != null) {
                    freezeController.start();
                }
                break;
        }
    }

    /**
     * Ticks or unticks a whole group. Its `checkedList` is cleared first. Ticking refills it with
     * `allProcesses` and adds them to `checkedProcesses`. Unticking leaves it empty and removes
     * them from `checkedProcesses`. A position outside `groups` is ignored.
     */
    public GroupCheckView.GroupCheckListener groupCheckListener = new GroupCheckView.GroupCheckListener() {
        @Override
        public final void onGroupCheckChanged(boolean checked, int groupPosition, int groupType) {
            ProcessGroup processGroup = null;
            if (groupPosition >= 0 && groupPosition < groups.size()) {
                processGroup = groups.get(groupPosition);
            }
            if (processGroup != null) {
                if (processGroup.checkedList != null) {
                    processGroup.checkedList.clear();
                }
                if (checked) {
                    synchronized (processLock) {
                        checkedProcesses.addAll(processGroup.allProcesses);
                    }
                    if (processGroup.checkedList != null) {
                        processGroup.checkedList.addAll(processGroup.allProcesses);
                    }
                    switch (groupType) {
                        case 0:
                            SecurityDispatcher.sendEventWithValue(getApplicationContext(), 10561, 1);
                            break;
                        case 1:
                            SecurityDispatcher.sendEventWithValue(getApplicationContext(), 10563, 1);
                            break;
                        case 2:
                            SecurityDispatcher.sendEventWithValue(getApplicationContext(), 10562, 1);
                            break;
                        default:
                            break;
                    }
                } else {
                    synchronized (processLock) {
                        checkedProcesses.removeAll(processGroup.allProcesses);
                    }
                    switch (groupType) {
                        case 0:
                            SecurityDispatcher.sendEventWithValue(getApplicationContext(), 10564, 1);
                            break;
                        case 1:
                            SecurityDispatcher.sendEventWithValue(getApplicationContext(), 10564, 1);
                            break;
                        case 2:
                            SecurityDispatcher.sendEventWithValue(getApplicationContext(), 10565, 1);
                            break;
                        default:
                            break;
                    }
                }
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_UPDATE_LIST);
                }
            }
        }
    };

    /**
     * Toggles one process. The group's `checkedList` and `checkedProcesses` are updated from the
     * old checked state before the flag flips. The new state is then mirrored into the manager's
     * `checkedMap` under the group's type, which is -1 when the position is out of range.
     */
    public ChildCheckView.ChildCheckListener childCheckListener = new ChildCheckView.ChildCheckListener() {
        @Override
        public final void onChildClick(ProcessChildGroup processChildGroup, int groupPosition, int childPosition) {
            if (processChildGroup != null && processChildGroup.processes != null) {
                int type = -1;
                if (groupPosition >= 0 && groupPosition < groups.size()) {
                    ProcessGroup groupData = groups.get(groupPosition);
                    if (groupData != null) {
                        type = groupData.getType();
                    }
                }
                if (childPosition < processChildGroup.processes.size()) {
                    ProcessRunningInfo processRunningInfo = processChildGroup.processes.get(childPosition);
                    // Example: an unchecked process is added to both selections, its flag then
                    // flips to true, and it is appended to the type's `checkedMap` list.
                    if (processRunningInfo.isChecked()) {
                        groups.get(groupPosition).checkedList.remove(processRunningInfo);
                        synchronized (processLock) {
                            checkedProcesses.remove(processRunningInfo);
                        }
                        if (type == 0) {
                            SecurityDispatcher.sendEventWithValue(getApplicationContext(), 10476, 1);
                        }
                    } else {
                        groups.get(groupPosition).checkedList.add(processRunningInfo);
                        synchronized (processLock) {
                            checkedProcesses.add(processRunningInfo);
                        }
                        if (type == 1) {
                            SecurityDispatcher.sendEventWithValue(getApplicationContext(), 10477, 1);
                        }
                    }
                    processRunningInfo.setIsChecked(!processRunningInfo.isChecked());
                    if (processManager != null) {
                        BatteryProcessManager manager = processManager;
                        boolean checked = processRunningInfo.isChecked();
                        // Each type's list is created only when a process is first checked. The
                        // `contains` tests keep a process from appearing twice in it.
                        List<ProcessRunningInfo> checkedList = manager.checkedMap.get(type);
                        if (checkedList != null) {
                            if (checked) {
                                if (!checkedList.contains(processRunningInfo)) {
                                    checkedList.add(processRunningInfo);
                                }
                            } else if (checkedList.contains(processRunningInfo)) {
                                checkedList.remove(processRunningInfo);
                            }
                        } else if (checked) {
                            List<ProcessRunningInfo> newList = new ArrayList<ProcessRunningInfo>();
                            newList.add(processRunningInfo);
                            manager.checkedMap.put(type, newList);
                        }
                    }
                    if (!TextUtils.isEmpty(processRunningInfo.packageName)) {
                        ClickTracker.logAppEvent("Power Saver",
                                processRunningInfo.isChecked() ? "Add" : "Remove",
                                processRunningInfo.packageName,
                                "PowerSavePage");
                    }
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_UPDATE_LIST);
                    }
                }
            }
        }
    };
    /**
     * Both callbacks drop results when the manager's listener is no longer this object or the page
     * is finishing. The selection is then rebuilt from the preselected list, and `groups` is
     * replaced.
     */
    private BatteryProcessManager.ProcessScanListener processScanListener = new BatteryProcessManager.ProcessScanListener() {
        @Override
        public final void onScanFinished(List<ProcessGroup> scanGroups, List<ProcessRunningInfo> preselected) {
            if (processManager != null && processManager.listener == this) {
                if (isFinishing()) {
                    return;
                }
                loaded = true;
                // Clear and refill happen under the lock, so the snapshot in `startFreeze` never
                // sees a half-built set.
                synchronized (processLock) {
                    checkedProcesses.clear();
                    if (preselected != null) {
                        checkedProcesses.addAll(preselected);
                    }
                }
                // `groups` is cleared and refilled in place rather than replaced, because the
                // adapter holds this same list object.
                groups.clear();
                groups.addAll(scanGroups);
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_UPDATE_LIST);
                }
                // Only the finished scan hides the loading view. Intermediate updates leave it
                // showing.
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_HIDE_LOADING);
                }
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_LOAD_LIST_END);
                }
            }
        }

        @Override
        public final void onScanUpdated(List<ProcessGroup> scanGroups, List<ProcessRunningInfo> preselected, boolean scanLoaded) {
            if (processManager != null && processManager.listener == this) {
                if (isFinishing()) {
                    return;
                }
                // An intermediate update may still report not loaded, which keeps the bottom
                // button hidden.
                loaded = scanLoaded;
                synchronized (processLock) {
                    checkedProcesses.clear();
                    if (preselected != null) {
                        checkedProcesses.addAll(preselected);
                    }
                }
                groups.clear();
                groups.addAll(scanGroups);
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_UPDATE_LIST);
                }
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_LOAD_LIST_END);
                }
                if (AccessibilityMonitor.isSupported()) {
                    AccessibilityMonitor.isServiceEnabled(getApplicationContext());
                }
            }
        }
    };
    /**
     * Each ad listener records which ad path started into the inherited `adsLogType`. All three
     * are removed in `onDestroy` from the loaders keyed by the same 304 that `startFreeze` passes.
     */
    AdsListener interstitialAdsListener = new AdsListener() {
        @Override
        public void onLoadStart() {
            Log.v(TAG, "loadAds: real start, result type(TYPE_RESULT_BATTERY)304, ads type:InterstitialAds\n");
            adsLogType = "result type(TYPE_RESULT_BATTERY)304, ads type:InterstitialAds\n";
        }

        @Override
        public void onLoadEnd(boolean success) {
            Log.v(TAG, "loadAds: End, " + success);
        }
    };
    AdsListener adsLoaderListener = new AdsListener() {
        @Override
        public void onLoadEnd(boolean success) {

        }

        @Override
        public void onLoadStart() {
            SecurityDispatcher.sendEventWithValue(getApplicationContext(), 10491, 1);
            adsLogType = "result type(TYPE_RESULT_BATTERY)304, ads type:AdsLoader\n";
        }
    };
    AdsListener bigAdsLoaderListener = new AdsListener() {
        @Override
        public void onLoadEnd(boolean success) {
        }

        @Override
        public void onLoadStart() {
            SecurityDispatcher.sendEventWithValue(getApplicationContext(), 10492, 1);
            adsLogType = "result type(TYPE_RESULT_BATTERY)304, ads type:BigAdsLoader\n";
        }
    };

    private static final int POPUP_TYPE_FORCE_ACCESSIBILITY = 1;

    /**
     * The flag is cleared before unregistering, and any exception is swallowed, so this can be
     * called from `onResume`, the receiver itself and `onDestroy` without failing.
     */
    private void unregisterAccessibilityReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(accessibilityReceiver);
            } catch (Exception e) {
                // receiver may already be gone
            }
        }
    }

    /**
     * Dismisses the accessibility dialog in every case. It does nothing more while a freeze is
     * running or nothing is ticked. Otherwise it shows an interstitial, snapshots the selection,
     * queues a check item for those packages and starts the service worker if it is idle.
     */
    void startFreeze() {
        DialogUtils.dismiss(accessibilityDialog);
        if (!freezing && !checkedProcesses.isEmpty()) {
            Log.v(TAG, "loadAds: start");
            InterstitialAdUtil.showInterstitialAd(getApplicationContext(), 304, interstitialAdsListener,
                    adsLoaderListener, bigAdsLoaderListener);
            // `packages` is built in the same order as `selected`, so a progress index can be
            // mapped back to its `ProcessRunningInfo`.
            final List<ProcessRunningInfo> selected = new ArrayList<ProcessRunningInfo>();
            synchronized (processLock) {
                selected.addAll(checkedProcesses);
            }
            List<String> packages = new ArrayList<String>();
            for (ProcessRunningInfo info : selected) {
                packages.add(info.packageName);
            }
            ProcessCheckHelper checkHelper = new ProcessCheckHelper(appContext);
            ProcessCheckHelper.Callback callback = new ProcessCheckHelper.Callback(appContext) {
                private ProcessRunningInfo currentInfo;
                private int extendedMinutes;
                private ProcessCheckService.ProcessCheckItem currentItem;
                long startTime = -1L;

                @Override
                public final void onStart(ProcessCheckService.ProcessCheckItem item, List<String> list) {
                    super.onStart(item, list);
                    currentItem = item;
                    extendedMinutes = 0;
                    Map<String, Integer> minutesMap = BatterySaverActivity.this.processManager.savedMinutesMap;
                    if (this.progressWindow != null) {
                        this.progressWindow.savedMinutesMap = minutesMap;
                    }
                    boolean granted = BatterySaverActivity.this.accessibilityGranted;
                    if (this.progressWindow != null) {
                        ProcessCheckWindow window = this.progressWindow;
                        if (window.progressView != null) {
                            window.progressView.setHasAccessibilityPermission(granted);
                        }
                    }
                    BatterySaverActivity.this.freezing = true;
                    ProcessCheckRecorder.onFreezeStart(BatterySaverActivity.this.appContext);
                    startTime = SystemClock.elapsedRealtime();
                }

                @Override
                public final void onFinish() {
                    super.onFinish();
                    BatterySaverActivity.this.freezing = false;
                    BatterySaverActivity.this.showResult(extendedMinutes);
                    if (currentItem != null) {
                        currentItem.callback = null;
                    }
                    boolean serviceEnabled = AccessibilityMonitor.isServiceEnabled(
                            BatterySaverActivity.this.getApplicationContext());
                    ClickTracker.logFreezeResult("complete", serviceEnabled && AccessibilityMonitor.isServiceConnected(),
                            serviceEnabled, SystemClock.elapsedRealtime() - startTime, "freeze");
                }

                @Override
                public final void onCancel(String pkg, int index, int total, List<String> list, boolean silent) {
                    super.onCancel(pkg, index, total, list, silent);
                    boolean serviceEnabled = AccessibilityMonitor.isServiceEnabled(
                            BatterySaverActivity.this.getApplicationContext());
                    ClickTracker.logFreezeResult("cancel", serviceEnabled && AccessibilityMonitor.isServiceConnected(),
                            serviceEnabled, SystemClock.elapsedRealtime() - startTime, "freeze");
                    BatterySaverActivity.this.freezing = false;
                    if (!silent) {
                        if (extendedMinutes > 0) {
                            BatterySaverActivity.this.showResult(extendedMinutes);
                        } else {
                            ActivityNavigator.launch(BatterySaverActivity.this,
                                    new ComponentName(BatterySaverActivity.this.getApplicationContext(),
                                            BatterySaverActivity.class), null);
                        }
                    }
                    if (currentItem != null) {
                        currentItem.callback = null;
                    }
                }

                @Override
                public final void onProgress(String pkg, int index, int total, List<String> list) {
                    super.onProgress(pkg, index, total, list);
                    int position = index - 1;
                    if (position >= 0 && position < selected.size()) {
                        currentInfo = selected.get(position);
                    }
                }

                @Override
                public final void onPackageDone(String pkg) {
                    super.onPackageDone(pkg);
                    extendedMinutes += BatterySaverActivity.this.processManager.savedMinutesMap.get(pkg).intValue();
                    if (currentInfo != null) {
                        BatterySaverActivity.this.saveBoostRecord(currentInfo);
                    }
                }

                @Override
                public final void onDismiss() {
                    super.onDismiss();
                }
            };
            // The queue is locked while the item is added. The `contains` test skips an equal item
            // already queued, and a null package list is replaced with an empty one.
            ProcessCheckService service = checkHelper.service;
            ProcessCheckService.ProcessCheckItem item = ProcessCheckService.ProcessCheckItem.create(packages, callback);
            synchronized (service.tasks) {
                if (!service.tasks.contains(item)) {
                    if (item.packages == null) {
                        item.packages = Collections.EMPTY_LIST;
                    }
                    service.tasks.add(item);
                }
            }
            // Start the worker thread once; it drains the queued tasks
            if (!service.running) {
                // `running` is set before the worker is created, so a later `startFreeze` only
                // queues its item and does not start a second worker.
                service.running = true;
                service.worker = new ProcessCheckService.Worker(service);
                if (service.worker != null) {
                    service.worker.start();
                }
            }
        }
    }

    /**
     * The dialog is built once and reused. It is dismissed first, so showing it again does not
     * stack a second copy. Button layout and message are recomputed on every call from the ticked
     * groups and a config property.
     */
    void showAccessibilityDialog() {
        SecurityDispatcher.sendEventWithValue(getApplicationContext(), 10483, 1);
        ClickTracker.logShow("Dialog Power Accessibility Guide", "Dialog", "PowerSavePage");
        DialogUtils.dismiss(accessibilityDialog);
        if (accessibilityDialog == null) {
            accessibilityDialog = new CustomAlertDialog(this);
            accessibilityDialog.listener = dialogListener;
            accessibilityDialog.setTitleText(getString(R.string.string_battery_access_dialog_title));
            accessibilityDialog.setNegativeText(getString(R.string.string_boost_dialog_btn_cancel_do_it_next));
            accessibilityDialog.setPositiveText(getString(com.ui.lib.R.string.applock_gp_reset_dialog_ok));
            accessibilityDialog.setHeaderIcon(R.drawable.img_battery_header_icon);
            if (accessibilityDialog.closeIcon != null) {
                accessibilityDialog.closeIcon.setImageResource(com.ui.lib.R.drawable.icon_x);
            }
            String tip = getString(R.string.string_battery_access_desc_two);
            if (accessibilityDialog.tipText != null) {
                accessibilityDialog.tipText.setText(tip);
            }
            if (accessibilityDialog.tipIcon != null) {
                accessibilityDialog.tipIcon.setImageResource(R.drawable.tips_bulb);
            }
        }
        // Relies on `processManager`, which `onCreate` creates before any click can reach this
        // point.
        boolean clearHighChecked = processManager.isGroupChecked(0);
        boolean whitelistChecked = processManager.isGroupChecked(2);
        boolean freezeChecked = processManager.isGroupChecked(1);
        int negativeStatus = ConfigPropUtil.getInt(appContext, "common_prop.prop",
                "battery_access_dialog_negative_btn_status", 0);
        // Whether the user may skip the dialog; otherwise it is forced
        boolean showNegative;
        // Property value 1 makes the dialog forced only when group type 2 is ticked. Value 2 makes
        // it forced when neither type 0 nor type 1 is ticked. Any other value leaves it skippable.
        // Example: value 2 with only type 2 ticked gives a forced dialog.
        if (negativeStatus == 1) {
            showNegative = !whitelistChecked;
        } else if (negativeStatus == 2 && !clearHighChecked && !freezeChecked) {
            showNegative = false;
        } else {
            showNegative = true;
        }
        if (accessibilityDialog.negativeButton != null) {
            accessibilityDialog.negativeButton.setVisibility(showNegative ? View.VISIBLE : View.GONE);
        }
        if (accessibilityDialog.closeIcon != null) {
            accessibilityDialog.closeIcon.setVisibility(!showNegative ? View.VISIBLE : View.GONE);
        }
        // A forced dialog hides the negative button and shows the close icon instead. It also uses
        // the message that names the app.
        accessibilityDialog.setForceMode(!showNegative);
        if (!showNegative) {
            accessibilityDialog.setMessageText(String.format(Locale.US,
                    getString(R.string.string_battery_access_desc_one),
                    getString(org.odin.R.string.app_name)));
        } else {
            ClickTracker.logClick("PowerSavePage", "AccessibilityPopup", null);
            accessibilityDialog.setMessageText(getString(R.string.string_battery_access_dialog_desc));
        }
        // Recorded here so the dialog's positive click can log which variant the user accepted.
        popupType = POPUP_TYPE_ACCESSIBILITY;
        if (!showNegative) {
            popupType = POPUP_TYPE_FORCE_ACCESSIBILITY;
            ClickTracker.logClick("PowerSavePage", "ForceAccessibilityPopup", null);
            SecurityDispatcher.sendEventWithValue(appContext, 10508, 1);
        }
        DialogUtils.show(accessibilityDialog);
    }

    /**
     * Relaunches this activity with the minutes in a bundle. If that bundle arrives as intent
     * extras, `handleExtendIntent` forwards it to the result page.
     */
    private void showResult(int minutes) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_MINUTES_EXTENDED", minutes);
        ActivityNavigator.launch(this,
                new ComponentName(getApplicationContext(), BatterySaverActivity.class), bundle);
    }

    /**
     * Inserts one row per frozen process with its package, memory and the current day formatted as
     * year-month-day. Any failure is swallowed, so a failed insert does not interrupt the freeze.
     */
    private void saveBoostRecord(ProcessRunningInfo info) {
        if (info != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("packageName", info.packageName);
                values.put("memory", Integer.valueOf(info.useMemory));
                values.put("boostTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                ContentResolver contentResolver = getContentResolver();
                if (contentResolver != null) {
                    contentResolver.insert(BoostRecordDb.Records.CONTENT_URI, values);
                }
            } catch (Exception e) {
                // recording is best effort
            }
        }
    }

    /**
     * Holds `POPUP_TYPE_ACCESSIBILITY` or `POPUP_TYPE_FORCE_ACCESSIBILITY` for the dialog
     * currently shown.
     */
    int popupType = 0;

    /**
     * Fires once the accessibility service reports itself enabled. It unregisters itself first,
     * marks access as enabled and granted, then starts the freeze with the current selection.
     */
    BroadcastReceiver accessibilityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (BROADCAST_ACCESSIBILITY_ENABLED.equals(action)) {
                    unregisterAccessibilityReceiver();
                    SecurityDispatcher.sendEventWithValue(getApplicationContext(), 10486, 1);
                    accessibilityEnabled = true;
                    accessibilityGranted = true;
                    startFreeze();
                }
            }
        }
    };

    /**
     * Positive click: when the service is supported but not enabled, it registers the broadcast
     * receiver once and opens the system settings. When the service is already enabled or
     * unsupported, only the logging below runs.
     */
    CustomAlertDialog.AlertDialogListener dialogListener = new CustomAlertDialog.AlertDialogListener() {
        @Override
        public final void onPositiveClick() {
            BatterySaverActivity batterySaverActivity = BatterySaverActivity.this;
            if (!AccessibilityMonitor.isServiceEnabled(batterySaverActivity) && AccessibilityMonitor.isSupported()) {
                if (!batterySaverActivity.receiverRegistered) {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(BROADCAST_ACCESSIBILITY_ENABLED);
                    // Android 13 and above require an exported flag on runtime registration, and
                    // this one is not exported, so only this app can trigger it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        batterySaverActivity.registerReceiver(batterySaverActivity.accessibilityReceiver, intentFilter,
                                Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        batterySaverActivity.registerReceiver(batterySaverActivity.accessibilityReceiver, intentFilter);
                    }
                    batterySaverActivity.receiverRegistered = true;
                }
                batterySaverActivity.accessibilityPopupShown = true;
                AccessibilityMonitor.openSettings(batterySaverActivity);
                SecurityDispatcher.sendEventWithValue(batterySaverActivity.appContext, 10003, 1);
            }
            if (popupType == POPUP_TYPE_ACCESSIBILITY) {
                ClickTracker.logClick("Freeze", "Enable", "AccessibilityPopup");
            } else {
                ClickTracker.logClick("Freeze", "Enable", "ForceAccessibilityPopup");
            }
            SecurityDispatcher.sendEventWithValue(getApplicationContext(), 10484, 1);
        }

        @Override
        public void onNegativeClick() {
            startFreeze();
            ClickTracker.logClick("Freeze", "Cancel", "AccessibilityPopup");
            SecurityDispatcher.sendEventWithValue(getApplicationContext(), 10485, 1);
        }

        @Override
        public void onCloseClick() {
            ClickTracker.logClick("Freeze", "Cancel", "ForceAccessibilityPopup");
            DialogUtils.dismiss(accessibilityDialog);
        }
    };

    /**
     * A negative `caller` means no caller extra was passed, so the home page is opened before this
     * page finishes.
     */
    @Override
    public void onBackPressed() {
        if (caller < 0) {
            ActivityNavigator.backToHome(appContext, -1);
        }
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.v(TAG, "onStart: start");
        onStartStart = System.currentTimeMillis();
        onStartEnd = System.currentTimeMillis();
        Log.v(TAG, "onStart: stop");
    }

    /**
     * Coming back to the page ends the wait for the accessibility broadcast. A broadcast that
     * arrives while the page is in the background still starts the freeze before this runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.v(TAG, "onResume: start");
        onResumeStart = System.currentTimeMillis();
        unregisterAccessibilityReceiver();
        onResumeEnd = System.currentTimeMillis();
        Log.v(TAG, "onResume: end");
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseStart = System.currentTimeMillis();
        onPauseEnd = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onStopStart = System.currentTimeMillis();
        onStopEnd = System.currentTimeMillis();
    }

    /**
     * When `onCreate` skipped setup, only `super.onDestroy` runs. Otherwise, pending handler
     * messages are removed so no redraw touches destroyed views, and the cache is cleared. Both
     * receivers are unregistered, and the ad listeners are detached from their shared loaders.
     */
    @Override
    protected void onDestroy() {
        if (skipInit) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        onDestroyStart = System.currentTimeMillis();
        if (handler != null) { handler.removeCallbacksAndMessages(null); }
        AppCacheManager.getInstance(appContext).clear();

        // Uses the same null checks as the registration in `onCreate`, so it only unregisters a
        // receiver that was registered.
        if (appContext != null && packageReceiver != null) {
            appContext.unregisterReceiver(packageReceiver);
        }
        // Still registered when the page closes while the user is in settings.
        unregisterAccessibilityReceiver();

        AdsLoader.getInstance(getApplicationContext(), 304).removeListener(adsLoaderListener);
        AdsLoader.getBigInstance(getApplicationContext(), 304).removeListener(bigAdsLoaderListener);
        InterstitialAdCache.getInstance(getApplicationContext(), 304).removeListener(interstitialAdsListener);
        onDestroyEnd = System.currentTimeMillis();
    }
}
