/*
 * Shows an introduction screen for app locking in one of two modes. If the user has already
 * authorized, it shows installed apps in a three-column grid for picking which to lock. If not, it
 * shows a consent list with an allow-access button. App data loads on a background looper through
 * initHandler, which builds the grid items and then posts to refreshHandler on the main thread;
 * that handler reloads the list, pre-locks recommended apps once and updates the start button. In
 * consent mode, the start button may send the user to usage-access settings, and an AppOps watcher
 * broadcasts when access changes; onResume or the receiver then moves on to openNextPage, and
 * onDestroy unregisters the receiver, stops the watcher and drops pending handler messages.
 */
package com.sellelia.aar.applock.activity;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.commonlib.thread.BackgroundLooper;
import com.android.commonlib.utils.DisplayUtils;
import com.android.commonlib.recycler.CommonRecyclerView;
import com.android.commonlib.recycler.RecyclerItem;
import com.android.commonlib.recycler.StableLinearLayoutManager;
import com.android.commonlib.widget.expandable.model.ExpandableItem;
import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.model.item.AppInfoItem;
import com.sellelia.aar.applock.usage.UsageAccessHelper;
import com.sellelia.aar.applock.data.AppDataHolder;
import com.sellelia.aar.applock.share.AppLockStore;
import com.albeno.global.utils.PrefUtils;
import com.albeno.launcher.servicebridge.SecurityDispatcher;
import com.sellelia.aar.applock.widget.list.holder.AppItemViewHolder;
import com.sellelia.aar.applock.widget.list.holder.ChildViewHolder;
import com.sellelia.aar.applock.widget.list.holder.EmptyViewHolder;
import com.sellelia.aar.applock.widget.list.holder.GroupViewHolder;
import com.sellelia.aar.applock.widget.list.item.IntroItem;
import com.fantasy.core.CoreEnv;
import com.fantasy.manager.ActivityGuard;
import com.albeno.launcher.analytics.ClickTracker;
import com.albeno.plus.process.ProcessBaseActivity;
import com.ui.lib.customview.CommonToast;
import com.ui.lib.helper.ItemViewFactory;
import com.ui.lib.helper.UiStateHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 使用引导页面
 */
public class AppLockIntroActivity extends ProcessBaseActivity {

    /**
     * Starts this screen from any context. A null context is ignored, and a non-Activity context
     * gets FLAG_ACTIVITY_NEW_TASK because it has no task for the new activity to join.
     */
    public static void launch(final Context context) {
        if (context == null) {
            return;
        }
        final Intent intent = new Intent(context, AppLockIntroActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Set just before the user is sent to usage-access settings, so onResume can tell it is
     * returning from there. Both onResume and openNextPage clear it.
     */
    boolean waitingUsageAccess = false;
    AppOpsManager appOpsManager = null;
    /**
     * Created lazily in consent mode and kept in a field so onDestroy can pass the same instance
     * to stopWatchingMode.
     */
    AppOpsManager.OnOpChangedListener opChangedListener = null;
    CommonRecyclerView recyclerView;
    BroadcastReceiver usageStatsReceiver;
    /**
     * True when onCreate returned before any views, receivers or watchers were set up; onDestroy
     * then skips all teardown.
     */
    private boolean redirected;
    private TextView startButton;
    private View backButton;
    private TextView titleView;
    private TextView descView;
    private CardView startCard;
    private View statusBar;

    /**
     * Grid cells for the authorized mode. buildItems replaces this list object, possibly on the
     * background looper, and itemCallback.fillItems reads whichever list the field holds when the
     * recycler loads.
     */
    private List<IntroItem> items = new ArrayList<>();
    /**
     * Consent rows for the unauthorized mode. They are cleared and refilled on every load, so
     * repeated loadData calls do not pile up duplicates.
     */
    private List<RecyclerItem> extraItems = new ArrayList<>();
    /**
     * Bound to the thread that constructs the activity, which is the main thread. View updates
     * that follow background loading are therefore routed through here.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public final void handleMessage(final Message msg) {
            if (msg.what == 1) {
                if (recyclerView != null) {
                    recyclerView.loadData();
                }

                // Pre-locks every recommended app only the first time data is available. The flag
                // is written only when at least one recommended app exists, so an empty list
                // leaves it false and a later load tries again.
                if (!PrefUtils.getBoolean(getApplicationContext(), "save_recommend_data_before", false)) {
                    if (AppDataHolder.recommendApps != null && !AppDataHolder.recommendApps.isEmpty()) {
                        for (ExpandableItem item : AppDataHolder.recommendApps) {
                            AppLockStore.addLockedApp(((AppInfoItem) item).packageName);
                        }
                        AppLockStore.save();
                        PrefUtils.putBoolean(getApplication(), "save_recommend_data_before", true);
                    }
                }

                // Runs after the pre-locks are saved, so the button count already includes those
                // apps.
                updateStartButton();
            }
        }
    };
    /**
     * Runs on the shared background looper, so app loading does not block the UI. It must not
     * touch views and hands off to refreshHandler with message 1 instead.
     */
    Handler initHandler = new Handler(BackgroundLooper.getLooper()) {
        @Override
        public final void handleMessage(final Message msg) {
            if (msg.what == 1) {
                AppDataHolder.loadApps(getApplicationContext());
                // 首次启动未结束
                PrefUtils.putBoolean(getApplicationContext(), "key_first_launch", false);
                // Items are built here, off the main thread, before refreshHandler's loadData
                // reads them through fillItems.
                buildItems();
                if (refreshHandler != null) {
                    refreshHandler.sendEmptyMessage(1);
                }
            }
        }
    };
    /**
     * Supplies the grid. View types 0 to 3 map to the group, child, app and empty-cell layouts,
     * each inflated and paired with its matching holder; buildItems produces only types 2 and 3.
     */
    private CommonRecyclerView.Callback itemCallback = new CommonRecyclerView.Callback() {
        @Override
        public final void fillItems(final List<RecyclerItem> recyclerItems) {
            recyclerItems.addAll(items);
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(final Context context, final ViewGroup parent, int viewType) {
            View itemView = null;

            switch (viewType) {
                case 0:
                    itemView = LayoutInflater.from(context).inflate(R.layout.layout_applock_intro_group, parent, false);
                    break;

                case 1:
                    itemView = LayoutInflater.from(context).inflate(R.layout.layout_applock_intro_child, parent, false);
                    break;

                case 2:
                    itemView = LayoutInflater.from(context).inflate(R.layout.layout_applock_intro_item, parent, false);
                    break;

                case 3:
                    itemView = LayoutInflater.from(context).inflate(R.layout.layout_applock_intro_empty_item, parent, false);
                    break;

                default:
                    break;
            }

            RecyclerView.ViewHolder itemHolder = null;

            switch (viewType) {
                case 0:
                    itemHolder = new GroupViewHolder(context, itemView);
                    break;

                case 1:
                    itemHolder = new ChildViewHolder(context, itemView);
                    break;

                case 2:
                    itemHolder = new AppItemViewHolder(context, itemView);
                    break;

                case 3:
                    itemHolder = new EmptyViewHolder(itemView);
                    break;

                default:
                    break;
            }

            return itemHolder;
        }
    };
    /**
     * Supplies the consent list. Row views come from ItemViewFactory, and rows come from
     * UiStateHelper by way of extraItems.
     */
    private CommonRecyclerView.Callback listCallback = new CommonRecyclerView.Callback() {
        @Override
        public final RecyclerView.ViewHolder createViewHolder(final Context context, final ViewGroup parent, final int viewType) {
            return ItemViewFactory.createViewHolder(context, parent, viewType);
        }

        @Override
        public final void fillItems(final List<RecyclerItem> items) {
            extraItems.clear();
            extraItems.addAll(UiStateHelper.getAccessItems(getApplicationContext()));
            items.addAll(extraItems);
        }
    };

    /**
     * 列表数据项点击
     */
    AppItemViewHolder.ItemClickListener itemClickListener = new AppItemViewHolder.ItemClickListener() {
        // The holder's item.locked is read as the app's new state: true adds the package to the
        // lock store and false removes it. Each click is saved right away, and then the list and
        // the button count are refreshed.
        @Override
        public final void onItemClick(final AppInfoItem item) {
            if (item == null) {
                return;
            }
            if (item.locked) {
                // 由非锁定变成锁定
                AppLockStore.addLockedApp(item.packageName);
            } else {
                // 由锁定变成非锁定
                AppLockStore.removeLockedApp(item.packageName);
            }

            // 保存
            AppLockStore.save();

            // 刷新子列表项
            recyclerView.refreshItems();

            updateStartButton();
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The guard decides whether this launch may proceed. When it may not, super.onCreate must
        // still be called, and redirected makes onDestroy skip cleanup.
        final boolean errorMark = ActivityGuard.isEnabled(this.getApplicationContext());
        if (!ActivityGuard.canLaunch(this, getIntent(), errorMark, getClass().getName())) {
            redirected = true;
            super.onCreate(savedInstanceState);
            return;
        }
        ActivityGuard.onLaunch(errorMark, getClass().getName());

        // A nonzero run state finishes the activity at once, again before any views are bound.
        if (CoreEnv.getRunState(this) != 0) {
            redirected = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock_intro);

        statusBar = findViewById(R.id.status_bar);
        // From KitKat on, content draws under a translucent status bar. The status_bar placeholder
        // is sized to the bar's height and shown so the rest of the layout sits below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 设置状态栏颜色
                getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            }
            final int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) statusBar.getLayoutParams();
            lp.height = statusBarHeight;
            statusBar.setLayoutParams(lp);
            statusBar.setVisibility(View.VISIBLE);
        }

        startButton = findViewById(R.id.start);
        backButton = findViewById(R.id.back);
        startCard = findViewById(R.id.cardview_start);
        titleView = findViewById(R.id.applock_intro_title);
        descView = findViewById(R.id.applock_intro_desc);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // Entry is allowed only once a password already exists.
                if (AppLockPasswordInitActivity.isPasswordSet(getApplicationContext())) {
                    // 设置是否可进入加锁内容界面
                    AppLockEntryActivity.setCanEnter(getApplicationContext(), true);
                }
                if (UiStateHelper.isAuthorized(getApplicationContext())) {
                    // 已经授权
                    openNextPage();
                } else {
                    // 未授权
                    // 设置授权序列值
                    UiStateHelper.setAuthorizeState(getApplicationContext(), recyclerView.getItemList(), 2);

                    // 打点
                    ClickTracker.logClick("AppLockGuidePage", "Open", "GDPR");

                    // Below KitKat there is no usage-access setting to check, so the flow
                    // continues directly.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        openNextPage();
                    } else {
                        // 判断是否已经打开使用情况访问权限
                        if (!UsageAccessHelper.checkUsageAccess(getApplicationContext()) && UsageAccessHelper.isUsageAccessSupported()) {
                            // Marks that the user is leaving for settings; onResume consumes this
                            // mark on return.
                            waitingUsageAccess = true;
                            new CommonToast(getApplicationContext()).show(getString(R.string.find_app_to_enable_this_feature, getString(R.string.string_app_name)));
                            // 未打开
                            UsageAccessHelper.openUsageAccessSettings(AppLockIntroActivity.this);
                            // 注册广播监听
                            final IntentFilter intentFilter = new IntentFilter();
                            // This is the action the AppOps listener sends once usage access is
                            // granted.
                            intentFilter.addAction("usagestats_open");
                            // The receiver is created once and reused if the button is pressed
                            // again before it is unregistered.
                            if (usageStatsReceiver == null) {
                                usageStatsReceiver = new BroadcastReceiver() {
                                    @Override
                                    public final void onReceive(final Context context, final Intent intent) {
                                        if (intent == null) {
                                            return;
                                        }
                                        final String action = intent.getAction();
                                        if ("usagestats_open".equals(action)) {
                                            // Unregisters first so a second broadcast cannot
                                            // trigger this again, then starts this screen anew
                                            // through launch.
                                            unregisterUsageReceiver();
                                            launch(AppLockIntroActivity.this);
                                        }
                                    }
                                };
                            }
                            try {
                                // From Android 13 on, receivers registered at runtime need an
                                // export flag. RECEIVER_NOT_EXPORTED limits this one to broadcasts
                                // from inside the app, which matches the package-scoped intent
                                // that the AppOps listener sends.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    registerReceiver(usageStatsReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                                } else {
                                    registerReceiver(usageStatsReceiver, intentFilter);
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            // Access is already granted, or the device has no usage-access screen,
                            // so the flow moves on directly.
                            openNextPage();
                        }
                    }
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                onBackPressed();
            }
        });

        // The grid layout manager and item callback are the defaults; the unauthorized branch
        // below replaces both with a linear list.
        recyclerView = findViewById(R.id.applock_intro_list_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setCallback(itemCallback);

        if (UiStateHelper.isAuthorized(getApplicationContext())) {
            // Reuses the app data already held in AppDataHolder's static lists if either list is
            // non-empty. Otherwise loading goes through the background handler.
            if ((AppDataHolder.recommendApps != null && !AppDataHolder.recommendApps.isEmpty()) || (AppDataHolder.otherApps != null && !AppDataHolder.otherApps.isEmpty())) {
                // 已获取到数据，刷新UI
                buildItems();
                if (refreshHandler != null) {
                    refreshHandler.sendEmptyMessage(1);
                }
            } else {
                // 未获取到数据，开始获取数据并刷新UI
                if (initHandler != null) {
                    initHandler.sendEmptyMessage(1);
                }
            }
        } else {
            // Consent mode gives the start card 12dp side margins, sets the button text to allow
            // access, and switches the list to a linear layout of consent rows.
            FrameLayout.LayoutParams startParams = (FrameLayout.LayoutParams) startCard.getLayoutParams();
            startParams.leftMargin = DisplayUtils.dp2px(getApplicationContext(), 12.0F);
            startParams.rightMargin = DisplayUtils.dp2px(getApplicationContext(), 12.0F);
            startCard.setLayoutParams(startParams);
            startButton.setText(getString(R.string.allow_access));
            StableLinearLayoutManager listLayoutManager = new StableLinearLayoutManager(this);
            recyclerView.setLayoutManager(listLayoutManager);
            recyclerView.setCallback(listCallback);
            recyclerView.loadData();

            titleView.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.gdpr_applock_title));

            // The test is strictly greater than KITKAT (API 19), so the watcher is installed only
            // on API 20 and up.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                try {
                    // 监听权限变化
                    if (appOpsManager == null) {
                        appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                    }
                    if (opChangedListener == null) {
                        opChangedListener = new AppOpsManager.OnOpChangedListener() {
                            @Override
                            public final void onOpChanged(final String op, final String packageName) {
                                if (appOpsManager == null) {
                                    appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                                }
                                // On any change to this package's usage-stats op, access is
                                // checked again. The broadcast carries usagestats_open only when
                                // access is now granted; otherwise it has no action, and the
                                // receiver ignores it.
                                final boolean opened = UsageAccessHelper.checkUsageAccess(getApplicationContext());
                                Intent i = new Intent();
                                // Limiting the broadcast to this package keeps it from reaching
                                // other apps.
                                i.setPackage(getPackageName());
                                if (opened) {
                                    i.setAction("usagestats_open");

                                    SecurityDispatcher.sendEvent(getApplicationContext(), 1040);
                                }

                                sendBroadcast(i);
                            }
                        };
                    }
                    // Watches OPSTR_GET_USAGE_STATS for this package only. If setup throws, the
                    // exception is dropped and the screen runs without the watcher.
                    appOpsManager.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, getPackageName(), opChangedListener);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Does nothing when no receiver is registered, and the field is nulled only after a successful
     * unregister. The receiver itself, onResume and onDestroy all call this.
     */
    final void unregisterUsageReceiver() {
        if (usageStatsReceiver != null) {
            try {
                unregisterReceiver(usageStatsReceiver);
                usageStatsReceiver = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * A new intent delivered to a running instance moves straight on, but only once the user has
     * authorized.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (UiStateHelper.isAuthorized(getApplicationContext())) {
            openNextPage();
        }
    }

    /**
     * 进入下一个界面
     */
    final void openNextPage() {
        // Cleared so that a later onResume does not call openNextPage a second time.
        waitingUsageAccess = false;
        // 进入 APPLOCK 相关界面
        if (UiStateHelper.isVerifyRequired(getApplicationContext()) && AppLockPasswordInitActivity.isPasswordSet(AppLockIntroActivity.this)) {
            // When verification is required and a password is set, the password check opens first
            // with CLEAR_TOP; this branch logs no click.
            AppLockVerifyPasswordActivity.start(AppLockIntroActivity.this, "act_entry", "act_main", Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            // Otherwise, an existing password opens the main screen, and a missing one opens
            // password setup.
            if (AppLockPasswordInitActivity.isPasswordSet(AppLockIntroActivity.this)) {
                AppLockMainActivity2.start(AppLockIntroActivity.this);
            } else {
                AppLockPasswordInitActivity.start(AppLockIntroActivity.this, -1, 1);
            }

            ClickTracker.logClick("AppLockIntroPage", "Open", null);
        }

        // Every branch above ends here, so the intro screen finishes after handing off.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared first so this branch runs once per trip to settings. It goes to the
        // next page, and shows the toast when access is still off.
        if (waitingUsageAccess) {
            waitingUsageAccess = false;

            // The receiver is no longer needed once the user is back from settings.
            unregisterUsageReceiver();
            openNextPage();

            // 显示Toast
            if (!UsageAccessHelper.checkUsageAccess(getApplicationContext())) {
                new CommonToast(getApplicationContext()).show(getString(R.string.usage_access_permission_fail_toast));
            }
        }
    }

    /**
     * Replaces the list object instead of clearing it. Recommended apps come first, then the other
     * apps, all as type 2 cells with the shared click listener. Three type 3 empty cells follow,
     * one full row of the three-column grid; for example, 2 recommended and 3 other apps give 8
     * items.
     */
    private void buildItems() {
        items = new ArrayList<>();
        if (AppDataHolder.recommendApps != null && AppDataHolder.recommendApps.size() > 0) {
            for (int i = 0; i < AppDataHolder.recommendApps.size(); i++) {
                final IntroItem item = new IntroItem();
                item.appInfo = (AppInfoItem) AppDataHolder.recommendApps.get(i);
                item.clickListener = itemClickListener;
                item.viewType = 2;
                items.add(item);
            }
        }

        if (AppDataHolder.otherApps != null && AppDataHolder.otherApps.size() > 0) {
            for (int i = 0; i < AppDataHolder.otherApps.size(); i++) {
                final IntroItem item = new IntroItem();
                item.appInfo = (AppInfoItem) AppDataHolder.otherApps.get(i);
                item.clickListener = itemClickListener;
                item.viewType = 2;
                items.add(item);
            }
        }

        // 填充空格子
        for (int i = 0; i < 3; i++) {
            IntroItem item = new IntroItem();
            item.viewType = 3;
            items.add(item);
        }
    }

    /**
     * The default handling runs first and finishes the activity; the back click is logged after
     * it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ClickTracker.logClick("AppLockIntroPage", "Back", null);
    }

    @Override
    protected void onDestroy() {
        // A redirected launch never set up receivers, watchers or handlers' work, so only the
        // superclass teardown runs.
        if (redirected) {
            super.onDestroy();
            return;
        }

        super.onDestroy();

        unregisterUsageReceiver();

        // Uses the same API test as onCreate, so the watcher is stopped only where it could have
        // been started.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            try {
                if (appOpsManager != null) {
                    appOpsManager.stopWatchingMode(opChangedListener);
                }
                appOpsManager = null;
            } catch (Exception e) {
            }
        }

        // Drops pending load and refresh messages so they do not run after destruction. A message
        // already being handled on the background looper can still finish.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        if (initHandler != null) {
            initHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 显示被锁定应用个数
     */
    private void updateStartButton() {
        // The title counts recommended apps, not locked ones. With 4 recommended apps the string
        // resource is formatted with "4"; with none, lockedNum stays empty and the title is
        // hidden. Locale.US keeps the digits in ASCII.
        String lockedNum = "";
        if (AppDataHolder.recommendApps != null && AppDataHolder.recommendApps.size() > 0) {
            lockedNum = String.valueOf(AppDataHolder.recommendApps.size());
        }
        int tipResId = -1;
        if (!TextUtils.isEmpty(lockedNum)) {
            if (tipResId < 0) {
                tipResId = R.string.applock_main_warning_title_close;
            }
        }
        if (tipResId >= 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(String.format(Locale.US, getString(tipResId), lockedNum));
        } else {
            titleView.setVisibility(View.GONE);
        }

        // 底部按钮
        int num = 0;
        // The button counts the apps currently in the lock store. For example, 3 locked apps show
        // the protect label followed by " (3)", while zero or a null list shows the label alone.
        List lockedApps = AppLockStore.getLockedApps();
        if (lockedApps != null) {
            num = lockedApps.size();
        }
        if (num <= 0) {
            startButton.setText(getString(R.string.string_immediately_protect));
        } else {
            startButton.setText(getString(R.string.string_immediately_protect) + " (" + num + ")");
        }
    }
}
