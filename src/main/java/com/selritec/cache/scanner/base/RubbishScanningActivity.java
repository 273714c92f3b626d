/*
 * Runs a junk scan and shows its progress, then animates the chosen items away and hands off to
 * the clean progress screen. onCreate builds the views and posts message 10001 to scanHandler,
 * which runs on a background looper. That handler registers a RubbishScanner.ScanListener and
 * starts the scan. The listener's callbacks send messages to uiHandler, which updates the
 * file-name line, the counting size display, the group list and the clean button from the shared
 * size fields. The first clean click starts a countdown and the listAnimHandler row animations,
 * which end in openCleanProgress. openCleanProgress starts RubbishCleanProgressActivity at most
 * once and finishes this activity; onDestroy detaches the listener.
 */
package com.selritec.cache.scanner.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;
import android.widget.TextView;

import com.android.commonlib.manager.AppCacheManager;
import com.android.commonlib.manager.task.TaskManager;
import com.android.commonlib.recycler.CommonRecyclerView;
import com.android.commonlib.recycler.RecyclerItem;
import com.android.commonlib.thread.BackgroundLooper;
import com.android.commonlib.util.FeatureSwitch;
import com.android.commonlib.util.SizeFormatter;
import com.albeno.junk.model.JunkChild;
import com.albeno.junk.model.JunkGroup;
import com.albeno.launcher.servicebridge.SecurityDispatcher;
import com.albeno.plus.process.ProcessBaseActivity;
import com.albeno.launcher.analytics.ClickTracker;
import com.albeno.security.pro.service.BaseMainService;
import com.lib.ads.AdCallback;
import com.selritec.cache.R;
import com.selritec.cache.scanner.RubbishScanner;
import com.selritec.cache.scanner.base.holder.JunkItemViewHolder;
import com.selritec.cache.scanner.base.item.JunkTypeItem;
import com.selritec.filter.config.ScanFilterConfig;
import com.selritec.util.stats.ScanPathProvider;
import com.selritec.stats.core.JunkStatsManager;
import com.selritec.stats.core.StatsReporter;
import com.ui.widget.accessories.MaskProgressView;
import com.ui.widget.listview.ChosenItemAdapter;
import com.ui.widget.listview.PinnedHeaderExpAdapter;
import com.ui.widget.listview.PinnedHeaderExpListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.obvabex.common.thread.ThreadPool;

/**
 * Also acts as the adapter's GroupSizeListener, so selection changes in the group list reach
 * onSelectedSizeChanged and change the clean button.
 */
public class RubbishScanningActivity extends ProcessBaseActivity implements View.OnClickListener, PinnedHeaderExpAdapter.GroupSizeListener {

    /**
     * Carries a List<String> of texts to queue for the progress line; the scan start also sends
     * the scan path list with it.
     */
    private static final int MSG_TYPE_PROGRESS_UPDATE = 101;

    /**
     * Optional obj is a decimal string of bytes to add to totalSize; with or without it, this
     * starts the size display loop if it is not running.
     */
    private static final int MSG_TYPE_SIZE_UPDATE = 102;

    private static final int MSG_TYPE_SCAN_FINISHED = 103;

    /**
     * obj is a RubbishScanner.CategorySummary, or null when sent from onFinished only to re-sync
     * the totals and refresh the rows.
     */
    private static final int MSG_TYPE_SUMMARY = 104;

    /**
     * Resets totalSize and displayedSize to scannedSize and reveals the clean button.
     */
    private static final int MSG_TYPE_WRAP_UNLOCK = 105;

    /**
     * obj is a decimal string that is added to cleanableSize before the clean button is restyled.
     */
    private static final int MSG_TYPE_CACHE_SIZE = 106;

    /**
     * Drains pendingTexts one entry at a time, every 80 ms, onto the progress line.
     */
    private static final int MSG_TYPE_PROGRESS_UPDATE2 = 107;

    /**
     * One 50 ms frame of the size count-up animation; it reschedules itself until displayedSize
     * reaches totalSize.
     */
    private static final int MSG_TYPE_SIZE_UPDATE_ONCE = 108;

    /**
     * Delayed 5 s marker whose presence tells the scan thread that the UI queue is low and may
     * take another batch of texts.
     */
    private static final int MSG_TYPE_BUFF_CLEAR = 109;

    CommonRecyclerView recyclerView;

    /**
     * Recorded in onClick from a selected child of type 109 and passed to the progress screen only
     * when sysCacheSelected is true.
     */
    private long sysCacheSize;

    private boolean sysCacheSelected;

    TextView progressText = null;

    TextView sizeText = null;

    TextView unitText = null;

    TextView cleanButton = null;

    MaskProgressView fakeProgress = null;

    View backButton = null;

    View listHeader = null;

    /**
     * totalSize is the target of the size display, scannedSize is the sum of category totals from
     * summaries, and displayedSize is the value shown now, stepping towards totalSize.
     */
    long totalSize = 0;
    long scannedSize = 0;
    /**
     * Starts at the sum of summary selectedSize values and then moves by each value from
     * onSelectedSizeChanged.
     */
    long cleanableSize = 0; // size of those 'selected' and cleanable
    long displayedSize = 0;

    PinnedHeaderExpListView expandableList = null;

    PinnedHeaderExpAdapter expandableAdapter = null;

    /**
     * Same list the adapter shows; the summary runnable fills in groups and removes those that
     * come back without children.
     */
    List<JunkGroup> groups = null;

    /**
     * Lists the selected children during the clean animation, in place of the expandable list.
     */
    ListView choosenList = null;

    /**
     * Once true, size strings from the scan no longer add to totalSize.
     */
    private boolean scanFinished = false;

    /**
     * Created on the thread that builds the activity, so it runs on the main looper; every case
     * touches views or fields that the scan thread never writes directly.
     */
    Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(android.os.Message msg) {
            // Stops late scan callbacks from touching views after finish() has been called.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_TYPE_PROGRESS_UPDATE: {
                    List<String> names = (List<String>) msg.obj;
                    if (names != null) {
                        // Only the size before the append is checked, so a batch can overshoot:
                        // 150 queued plus a batch of 40 gives 190.
                        if (pendingTexts.size() <= 150) {
                            pendingTexts.addAll(names);
                        }
                    }
                    // Each batch asks for a drain; duplicates collapse because the drain case
                    // below returns when another drain is already queued.
                    sendEmptyMessage(MSG_TYPE_PROGRESS_UPDATE2);
                    break;
                }
                case MSG_TYPE_PROGRESS_UPDATE2: {
                    // Only one drain chain runs at a time: a drain that still sees a later drain
                    // in the queue does nothing.
                    if (hasMessages(MSG_TYPE_PROGRESS_UPDATE2)) {
                        break;
                    }
                    String s = null;
                    if (!pendingTexts.isEmpty()) {
                        s = pendingTexts.remove(0);
                    }
                    // Under 75 queued texts, the BUFF_CLEAR marker is armed for 5 s; onFileFound
                    // hands over its collected texts only while this marker exists, so the scan
                    // thread feeds the queue only when the UI is running low.
                    if (pendingTexts.size() < 75) {
                        if (!hasMessages(MSG_TYPE_BUFF_CLEAR)) {
                            sendEmptyMessageDelayed(MSG_TYPE_BUFF_CLEAR, 5000);
                        }
                    }
                    if (progressText != null) {
                        if (!TextUtils.isEmpty(s)) {
                            progressText.setText(s);
                        }
                    }
                    // At 80 ms per entry, 75 queued texts take about 6 seconds to show.
                    if (!pendingTexts.isEmpty()) {
                        sendEmptyMessageDelayed(MSG_TYPE_PROGRESS_UPDATE2, 80);
                    }
                    break;
                }
                case MSG_TYPE_SIZE_UPDATE: {
                    if (null != msg.obj) {
                        if (!scanFinished) {
                            // A malformed string would throw NumberFormatException here; the scan
                            // thread sends String.valueOf of a long.
                            totalSize += Long.parseLong(((String) msg.obj));
                        }
                    }
                    // Starts the count-up loop only when no frame is queued, so repeated size
                    // messages do not run parallel loops.
                    if (!hasMessages(MSG_TYPE_SIZE_UPDATE_ONCE)) {
                        this.sendEmptyMessage(MSG_TYPE_SIZE_UPDATE_ONCE);
                    }
                    break;
                }
                case MSG_TYPE_SIZE_UPDATE_ONCE: {
                    // The current value is drawn before it is stepped, so the snap branch below
                    // re-sends once to draw the final value.
                    String[] sizeParts = SizeFormatter.formatParts(displayedSize);
                    sizeText.setText(sizeParts[0]);
                    unitText.setText(sizeParts[1]);
                    // step the displayed size towards the total by a twentieth each frame
                    if (displayedSize < totalSize) {
                        long diff = totalSize - displayedSize;
                        // Example: totalSize 2,000,000 and displayedSize 0 adds 100,000 in the
                        // first frame, then 95,000, and so on, shrinking by 5 percent every 50 ms.
                        displayedSize += diff / 20;
                        sendEmptyMessageDelayed(MSG_TYPE_SIZE_UPDATE_ONCE, 50);
                    } else {
                        // Reached when totalSize has dropped below the shown value, as during the
                        // clean countdown; the display jumps to the total and redraws once.
                        if (displayedSize != totalSize) {
                            displayedSize = totalSize;
                            sendEmptyMessage(MSG_TYPE_SIZE_UPDATE_ONCE);
                        }
                    }
                    break;
                }
                case MSG_TYPE_SCAN_FINISHED: {
                    scanFinished = true;
                    // Drops queued file names so that no later progress text is waiting once the
                    // line is hidden.
                    pendingTexts.clear();
                    listHeader.setVisibility(View.VISIBLE);
                    if (!isFinishing()) {
                        // Re-pins the header to the first visible group now that the header view
                        // is shown.
                        if (expandableList.getFirstVisiblePosition() >= 0) {
                            expandableList.updatePinnedHeader(expandableList.getFirstVisiblePosition());
                        }
                    }
                    if (null != progressText) {
                        progressText.setVisibility(View.GONE);
                    }
                    if (null != fakeProgress) {
                        fakeProgress.stopProgress();
                    }
                    if (null != cleanButton) {
                        // Button reads as the clean label followed by the size in parentheses; it
                        // becomes clickable even when nothing is selected, only its background
                        // changes.
                        String result = SizeFormatter.format(cleanableSize);
                        String prefix = appContext.getString(R.string.string_app_clean_btn_clean);
                        StringBuilder buttonText = new StringBuilder().append(prefix).append(" (").append(result).append(")");
                        cleanButton.setText(buttonText.toString());
                        cleanButton.setClickable(true);
                        if (cleanableSize > 0) {
                            cleanButton.setBackgroundResource(R.drawable.selector_background);
                        } else {
                            cleanButton.setBackgroundResource(R.drawable.shape_rect_gray_corner);
                        }
                    }
                    int groupCount = expandableAdapter.getGroupCount();

                    Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.shrink_from_left);
                    if (null != animation) {
                        // Rows start 0.3 of the animation length apart; the listener removes the
                        // controller afterwards so later relayouts do not replay it.
                        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.3f);
                        expandableList.setLayoutAnimation(controller);
                        expandableList.setLayoutAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public final void onAnimationStart(Animation animation1) {
                            }

                            @Override
                            public final void onAnimationEnd(Animation animation1) {
                                if (!isFinishing()) {
                                    expandableList.setLayoutAnimation(null);
                                }
                            }

                            @Override
                            public final void onAnimationRepeat(Animation animation1) {
                            }
                        });
                    }

                    // Expands only the groups whose shouldExpand returns true, after the layout
                    // animation is set so they animate in.
                    for (int i = 0; i < groupCount; ++i) {
                        JunkGroup junkGroup = (JunkGroup) expandableAdapter.getGroup(i);
                        if (junkGroup.shouldExpand()) {
                            expandableList.expandGroup(i);
                        }
                    }

                    StatsReporter.reportScanFinished(true, false, false, false, false, false, statsToken);
                    // Lets WRAP_UNLOCK replace the file-by-file running total with the summed
                    // summaries and show the button.
                    sendEmptyMessage(MSG_TYPE_WRAP_UNLOCK);
                    break;
                }
                case MSG_TYPE_SUMMARY: {
                    if (null != msg.obj) {
                        RubbishScanner.CategorySummary summary = (RubbishScanner.CategorySummary) msg.obj;
                        // typeItems is keyed by the same type ids the summaries use as categoryId,
                        // so the matching recycler row is set to state 2 before refreshItems
                        // redraws it.
                        JunkTypeItem childItem = typeItems.get(summary.categoryId);
                        if (null != childItem) {
                            childItem.state = 2;
                        }
                        // The null-obj SUMMARY sent after a scan finishes skips this accumulation
                        // and only re-syncs the display.
                        scannedSize += summary.totalSize;
                        cleanableSize += summary.selectedSize;
                    }

                    // Drops any queued size increment and raises totalSize to at least
                    // scannedSize. Example: 3 MB counted from file events and 5 MB from summaries
                    // gives 5 MB. It then restarts the display with a null-obj size message.
                    removeMessages(MSG_TYPE_SIZE_UPDATE);
                    if (totalSize < scannedSize) {
                        totalSize = scannedSize;
                    }
                    obtainMessage(MSG_TYPE_SIZE_UPDATE).sendToTarget();

                    if (null != recyclerView) {
                        recyclerView.refreshItems();
                    }

                    break;
                }
                case MSG_TYPE_WRAP_UNLOCK: {
                    // Shows the summed summary size at once instead of counting up to it.
                    totalSize = scannedSize;
                    displayedSize = totalSize;
                    sendEmptyMessage(MSG_TYPE_SIZE_UPDATE);
                    cleanButton.setVisibility(View.VISIBLE);
                    break;
                }
                case MSG_TYPE_CACHE_SIZE: {
                    if (null != msg.obj) {
                        // The value is added, not assigned, so a negative value from the listener
                        // lowers the clean size.
                        cleanableSize += Long.parseLong((String) msg.obj);
                        if (null != cleanButton) {
                            String result = SizeFormatter.format(cleanableSize);
                            String prefix = appContext.getString(R.string.string_app_clean_btn_clean);
                            StringBuilder buttonText = new StringBuilder().append(prefix).append(" (").append(result).append(")");
                            cleanButton.setText(buttonText.toString());
                            cleanButton.setClickable(true);
                            if (cleanableSize > 0) {
                                cleanButton.setBackgroundResource(R.drawable.selector_background);
                            } else {
                                cleanButton.setBackgroundResource(R.drawable.shape_rect_gray_corner);
                            }
                        }

                        // Cleaning is disabled while nothing is selected; a positive size shown
                        // before the scan wraps up triggers WRAP_UNLOCK so the button appears
                        // early.
                        if (cleanableSize <= 0) {
                            cleanButton.setBackgroundResource(R.drawable.shape_rect_gray_corner);
                            cleanButton.setClickable(false);
                        } else {
                            cleanButton.setBackgroundResource(R.drawable.selector_background);
                            cleanButton.setClickable(true);
                            if (cleanButton.getVisibility() != View.VISIBLE) {
                                sendEmptyMessage(MSG_TYPE_WRAP_UNLOCK);
                            }
                        }
                    }
                    break;
                }
                // Sent by scanHandler right after the scan starts, to start the fake progress bar.
                case 10001: {
                    if (null != fakeProgress) {
                        fakeProgress.startProgress();
                    }
                }
            }
        }
    };

    /**
     * Runs on BackgroundLooper; created once in onCreate and emptied of pending scan starts in
     * onDestroy.
     */
    private Handler scanHandler = null;

    Context appContext = null;

    private Animation growAnimation = null;

    /**
     * Touched only by uiHandler on the main thread, so it needs no lock, unlike scanLog.
     */
    private List<String> pendingTexts = new ArrayList<String>();

    /**
     * Read from the "caller" extra and forwarded to the progress screen when positive; a positive
     * value also skips onLeave in onBackPressed.
     */
    private int caller = -1;

    /**
     * Identity object that pairs StatsReporter.begin with the end and report calls for this
     * screen.
     */
    Object statsToken = new Object();

    /**
     * Maps a recycler row's type to its item so that summaries can find their row; rebuilt in
     * fillItems.
     */
    private SparseArray<JunkTypeItem> typeItems = new SparseArray<JunkTypeItem>();

    public static void start(Context context) {
        Intent intent = new Intent(context, RubbishScanningActivity.class);
        // CLEAR_TASK with NEW_TASK clears the task first, so this screen becomes its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        Intent intent = getIntent();
        if (null != intent) {
            caller = intent.getIntExtra("caller", -1);
        }
        // When scanning is not available, no layout is set: openCleanProgress(0) starts the
        // progress screen and finishes this one.
        if (!ScanAvailability.isAvailable(appContext)) {
            openCleanProgress(0);
            StatsReporter.reportResult("complete", 0, false, "system", 0);
        } else {
            setContentView(R.layout.rubbish_clean_new);
            setStatusBarColor(getResources().getColor(R.color.color_junk_status));
            progressText = findViewById(R.id.progress);
            fakeProgress = findViewById(R.id.fake_progress);
            sizeText = findViewById(R.id.size);
            unitText = findViewById(R.id.unit);
            cleanButton = findViewById(R.id.clean_btn);
            fakeProgress.setmCallBack(progressCallback);
            backButton = findViewById(R.id.back);
            if (null != cleanButton) {
                cleanButton.setOnClickListener(this);
            }
            // Clicks stay off until the scan reports a positive clean size or finishes.
            cleanButton.setClickable(false);
            backButton.setOnClickListener(this);
            expandableList = findViewById(R.id.list);
            expandableList.setGroupIndicator(null);
            listHeader = findViewById(R.id.listview_header);
            expandableList.setPinnedHeaderView(listHeader);
            recyclerView = findViewById(R.id.rlv);
            // View types 1001 to 1007 share one row layout and holder; any other type returns a
            // null holder.
            recyclerView.setCallback(new CommonRecyclerView.Callback() {

                @Override
                public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int type) {
                    View view = null;
                    switch (type) {
                        case 1001:
                        case 1002:
                        case 1003:
                        case 1004:
                        case 1005:
                        case 1006:
                        case 1007: {
                            view = LayoutInflater.from(context).inflate(R.layout.layout_junk_scan_item, parent, false);
                            break;
                        }
                    }
                    RecyclerView.ViewHolder holder = null;
                    switch (type) {
                        case 1001:
                        case 1002:
                        case 1003:
                        case 1004:
                        case 1005:
                        case 1006:
                        case 1007: {
                            holder = new JunkItemViewHolder(context, view);
                            break;
                        }
                    }
                    return holder;
                }

                @Override
                public void fillItems(List<RecyclerItem> rvItems) {
                    // Builds five rows in the fixed order 1001, 1007, 1002, 1003, 1005; types 1004
                    // and 1006 have holders but no rows here.
                    List<JunkTypeItem> junkTypeItems = new ArrayList<JunkTypeItem>();
                    JunkTypeItem junkTypeItem;
                    junkTypeItem = new JunkTypeItem(1001);
                    junkTypeItems.add(junkTypeItem);
                    junkTypeItem = new JunkTypeItem(1007);
                    junkTypeItems.add(junkTypeItem);
                    junkTypeItem = new JunkTypeItem(1002);
                    junkTypeItems.add(junkTypeItem);
                    junkTypeItem = new JunkTypeItem(1003);
                    junkTypeItems.add(junkTypeItem);
                    junkTypeItem = new JunkTypeItem(1005);
                    junkTypeItems.add(junkTypeItem);
                    // Cleared before refilling so that reloading the data leaves no stale rows for
                    // summaries to update.
                    typeItems.clear();
                    for (JunkTypeItem item : junkTypeItems) {
                        typeItems.put(item.type, item);
                    }
                    rvItems.addAll(junkTypeItems);
                }
            });
            recyclerView.loadData();

            choosenList = findViewById(R.id.choosen_list);

            growAnimation = AnimationUtils.loadAnimation(appContext, R.anim.grow_from_bottom_long);
            growAnimation.setInterpolator(new BounceInterpolator());

            // Passing this as the listener routes selection changes to onSelectedSizeChanged and
            // from there into MSG_TYPE_CACHE_SIZE.
            expandableAdapter = new PinnedHeaderExpAdapter(getApplicationContext(), expandableList, this);
            expandableList.setAdapter(expandableAdapter);
            groups = JunkGroup.loadGroups(getApplicationContext());
            expandableAdapter.setGroups(groups);
            if (null == scanHandler) {
                scanHandler = new Handler(BackgroundLooper.getLooper()) {
                    @Override
                    public final void handleMessage(android.os.Message msg) {
                        switch (msg.what) {
                            case 10001: {
                                // A new listener is created for each scan start; its callbacks
                                // reach the UI only by posting to uiHandler.
                                scanListener = new RubbishScanner.ScanListener(appContext) {
                                    @Override
                                    public void onFileFound(String name, long size) {
                                        if (TextUtils.isEmpty(name)) {
                                            return;
                                        }
                                        // scanLog is shared with later callbacks and the handover
                                        // below; it is capped at about 200 texts and skips a text
                                        // already held.
                                        synchronized (scanLog) {
                                            if (scanLog.size() <= 200) {
                                                String text = context.getString(R.string.scanning_progress, name);
                                                if (!scanLog.contains(text)) {
                                                    scanLog.add(text);
                                                }
                                            }
                                            // hand the collected texts over to the UI thread once it asks for more
                                            if (!uiHandler.hasMessages(MSG_TYPE_PROGRESS_UPDATE)) {
                                                // Handover happens only while the UI queue has armed
                                                // the BUFF_CLEAR marker. The copy is sent after 30
                                                // ms and the marker is removed, so one batch goes
                                                // per arming and clearing scanLog does not empty the
                                                // sent list.
                                                if (uiHandler.hasMessages(MSG_TYPE_BUFF_CLEAR)) {
                                                    List<String> shot = new ArrayList<String>();
                                                    shot.addAll(scanLog);
                                                    scanLog.clear();
                                                    Message message = uiHandler.obtainMessage(MSG_TYPE_PROGRESS_UPDATE, shot);
                                                    uiHandler.sendMessageDelayed(message, 30);
                                                    uiHandler.removeMessages(MSG_TYPE_BUFF_CLEAR);
                                                }
                                            }
                                        }

                                        // A size is posted only when none is queued, so only the
                                        // first size in each window before the message is handled
                                        // reaches totalSize; the later summary raises the total to
                                        // scannedSize.
                                        if (size > 0) {
                                            if (!uiHandler.hasMessages(MSG_TYPE_SIZE_UPDATE)) {
                                                Message message = uiHandler.obtainMessage(MSG_TYPE_SIZE_UPDATE, String.valueOf(size));
                                                uiHandler.sendMessageDelayed(message, 50);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onUpdate() {

                                    }

                                    @Override
                                    public void onSummary(RubbishScanner.CategorySummary summary) {
                                        // Group changes run on the main thread because the adapter
                                        // and groups list belong to it; this runnable is queued
                                        // before the SUMMARY message, so groups update before the
                                        // totals.
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public final void run() {
                                                Iterator<JunkGroup> groupIterator = groups.iterator();
                                                while (groupIterator.hasNext()) {
                                                    JunkGroup group = groupIterator.next();
                                                    if (summary.categoryId == group.id) {
                                                        // Attaches the summary's children to the matching
                                                        // group, points each child back to it and
                                                        // recalculates the group before the list is
                                                        // notified.
                                                        group.state = 101;
                                                        group.size = summary.totalSize;
                                                        group.children = summary.children;
                                                        if (null != group.children && !group.children.isEmpty()) {
                                                            Iterator<JunkChild> childIterator = group.children.iterator();
                                                            while (childIterator.hasNext()) {
                                                                childIterator.next().group = group;
                                                            }
                                                            group.recalculate();
                                                            expandableAdapter.notifyDataSetChanged();
                                                        } else {
                                                            // A group with no children is removed through the
                                                            // iterator, then the loop stops; when no group
                                                            // remains, the screen hands off to the progress
                                                            // screen with size 0.
                                                            groupIterator.remove();
                                                            expandableAdapter.notifyDataSetChanged();
                                                            break;
                                                        }
                                                    }
                                                }
                                                if (groups.isEmpty()) {
                                                    openCleanProgress(0l);
                                                }
                                            }
                                        });
                                        uiHandler.obtainMessage(MSG_TYPE_SUMMARY, summary).sendToTarget();
                                    }

                                    @Override
                                    public void onFinished() {
                                        // Waits 500 ms before marking the scan finished, so
                                        // summaries posted just before still land first; the null
                                        // SUMMARY then re-syncs the totals and the recycler rows
                                        // are hidden.
                                        uiHandler.postDelayed(new Runnable() {
                                            @Override
                                            public final void run() {
                                                uiHandler.obtainMessage(MSG_TYPE_SCAN_FINISHED).sendToTarget();
                                                uiHandler.obtainMessage(MSG_TYPE_SUMMARY).sendToTarget();
                                                if (null != recyclerView) {
                                                    recyclerView.setVisibility(View.GONE);
                                                }
                                            }
                                        }, 500);
                                    }
                                };

                                RubbishScanner scanner = RubbishScanner.getInstance(getApplicationContext());
                                // Counters reset on the background thread before the scan starts,
                                // so each scan counts from zero.
                                totalSize = 0;
                                scannedSize = 0;
                                cleanableSize = 0;

                                // The listener is added before startScan so that callbacks from
                                // the first results are not missed.
                                scanner.addListener(scanListener);

                                final List<String> list = ScanPathProvider.getScanPaths(appContext);
                                scanner.startScan(list, ScanFilterConfig.load(appContext));
                                StatsReporter.begin("phone", statsToken);
                                uiHandler.obtainMessage(10001).sendToTarget();
                                // Scan paths go in as the first progress texts, so the line shows
                                // something before any file is found.
                                uiHandler.obtainMessage(MSG_TYPE_PROGRESS_UPDATE, list).sendToTarget();
                                break;
                            }
                        }
                    }
                };
            }
            // Starts the scan on the background looper instead of blocking onCreate.
            scanHandler.obtainMessage(10001).sendToTarget();

            SecurityDispatcher.sendEvent(appContext, 10113);
            SecurityDispatcher.sendEvent(appContext, 10049);
            SecurityDispatcher.sendEvent(appContext, 10137);

            Intent dataIntent = getIntent();
            if (null != dataIntent) {
                // A launch from the notification, marked by extra value 1, logs a notification
                // click and one more event.
                if (1 == dataIntent.getIntExtra("NOTIFICATION_EXTRA", 0)) {
                    ClickTracker.logClick("Notification", "Junk Files", null);
                    SecurityDispatcher.sendEvent(appContext, 10115);
                }
            }

            // Stored test type 1 means compatible and 2 means not; otherwise the check runs on the
            // pool thread, a throw counts as false, and the result is stored. If the check has not
            // finished by openCleanProgress, the field still holds false.
            if (FeatureSwitch.isEnabled()) {
                switch (JunkStatsManager.getInstance().getAbTestType()) {
                    case 1:
                        compatible = true;
                        break;
                    case 2:
                        compatible = false;
                        break;
                    default:
                        ThreadPool.getInstance().submit(new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    compatible = JunkStatsManager.getInstance().isCompatible();
                                } catch (Throwable e) {
                                    compatible = false;
                                }
                                if (compatible) {
                                    JunkStatsManager.getInstance().setAbTestType(1);
                                } else {
                                    JunkStatsManager.getInstance().setAbTestType(2);
                                }
                            }
                        });
                        break;
                }
            }
            BaseMainService.sendAction(this, "com.albeno.security.pro.enter.rubbish");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JunkStatsManager.getInstance().onPageResumed();
    }

    @Override
    public void onClick(View view) {
        // Back notifies the stats manager before finishing; unlike onBackPressed, it does not
        // check caller or the outside-app flag.
        if (view == backButton) {
            JunkStatsManager.getInstance().onLeave(appContext);
            finish();
        } else if (view == cleanButton) {
            ClickTracker.logClick("JunkFilesPage", "Clean", null);

            // Two-state button: the first click starts cleaning and relabels the button as stop; a
            // click in the stop state hides the button and jumps straight to the progress screen.
            switch (cleanState) {
                case CLEAN_STATE_IDEL:
                    JunkStatsManager.getInstance().registerCleanCallbacks(cleanStartListener, cleanShownListener, cleanDoneListener);
                    cleanState = CLEAN_STATE_STOP;
                    // The counter switches from the scanned total to the selected size, which the
                    // countdown then runs down to zero.
                    totalSize = cleanableSize;
                    displayedSize = totalSize;
                    uiHandler.obtainMessage(MSG_TYPE_SIZE_UPDATE).sendToTarget();
                    cleanButton.setText(R.string.string_stop);
                    boolean allCleanable = true;
                    int count = 0;
                    List<JunkChild> children = new ArrayList<JunkChild>();
                    List<JunkChild> toClean = new ArrayList<JunkChild>();
                    List<JunkGroup> realSelectedGroups = new ArrayList<JunkGroup>();
                    // The chosen list is built only on the first clean click; children gathers
                    // every selected child across all groups.
                    if (choosenAdapter == null) {
                        for (JunkGroup group : groups) {
                            if (null != group.children && !group.children.isEmpty()) {
                                for (JunkChild junkChild : group.children) {
                                    if (junkChild.isSelected()) {
                                        // system cache entry
                                        if (109 == junkChild.type) {
                                            sysCacheSelected = true;
                                            sysCacheSize = junkChild.totalSize;
                                        }
                                        children.add(junkChild);
                                        ++count;
                                    }
                                    // Checked for every child, selected or not, so one child that
                                    // cannot be cleaned changes the branch below.
                                    if (!junkChild.canClean(appContext)) {
                                        allCleanable = false;
                                    }
                                }
                                // Every group with children adds its selected copy, even when none
                                // of its children is selected.
                                realSelectedGroups.add(group.getSelectedCopy(appContext));
                            }
                        }
                        toClean.addAll(children);
                        choosenAdapter = new ChosenItemAdapter(appContext, children);
                        choosenList.setAdapter(choosenAdapter);
                    }

                    // When some child cannot be cleaned here, the selected group copies are passed
                    // to RubbishScanner; otherwise only the clean time is recorded.
                    if (!allCleanable && !realSelectedGroups.isEmpty()) {
                        RubbishScanner.touch();
                        RubbishScanner.setCachedApps(realSelectedGroups);
                    } else {
                        RubbishScanner.recordCleanTime(appContext);
                    }

                    // Nothing selected: the progress screen opens with size 0 and no animation.
                    if (count == 0) {
                        openCleanProgress(0);
                    } else {
                        choosenList.setVisibility(View.VISIBLE);
                        expandableList.setVisibility(View.GONE);
                        // The first row removal starts 400 ms after the chosen list appears.
                        listAnimHandler.sendEmptyMessageDelayed(LIST_ANIM_FADEIN, 400);
                        // Counts the size display from totalSize down to 0; each frame writes both
                        // size fields and posts a null-obj SIZE_UPDATE.
                        countAnimator = ValueAnimator.ofFloat((totalSize + 0f), 0f);
                        countUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public final void onAnimationUpdate(ValueAnimator animation) {
                                Float value = (Float) animation.getAnimatedValue();
                                totalSize = value.longValue();
                                displayedSize = totalSize;
                                uiHandler.obtainMessage(MSG_TYPE_SIZE_UPDATE).sendToTarget();
                            }
                        };
                        countAnimator.addUpdateListener(countUpdateListener);
                        countAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // When the countdown ends, animating makes the next FADEIN go to
                                // the wave, and RETRY starts it now if no row is mid-removal.
                                animating = true;
                                listAnimHandler.obtainMessage(LIST_ANIM_RETRY).sendToTarget();
                            }
                        });
                        // Duration grows with the selection up to three items: one gives 650 ms,
                        // two give 1100 ms, and three or more give 1550 ms.
                        long d = 450 * (count >= 3 ? 3 : count) - 200 + 400;
                        countAnimator.setDuration(d);
                        countAnimator.start();
                        JunkCleaner.clean(toClean);
                    }

                    break;
                case CLEAN_STATE_STOP:
                    cleanButton.setVisibility(View.GONE);
                    openCleanProgress(cleanableSize);
                    break;
            }
        }
    }

    /**
     * The launched flag keeps the progress screen from being started twice when several finish
     * paths fire; the activity is finished every time.
     */
    final void openCleanProgress(long junkSize) {
        if (!launched) {
            Intent intent = new Intent(appContext, RubbishCleanProgressActivity.class);
            intent.putExtra("junk_size", junkSize);
            if (caller > 0) {
                intent.putExtra("caller", caller);
            }
            // The system cache extras go only when a selected child of type 109 was seen in
            // onClick.
            if (sysCacheSelected) {
                intent.putExtra("INTENT_EXTRA_TOTAL_SYS_CACHE", sysCacheSize);
                intent.putExtra("INTENT_EXTRA_IS_SYS_CACHE_SELECTED", sysCacheSelected);
            }
            intent.putExtra("compatible", compatible);
            startActivity(intent);
            launched = true;
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the app cache manager, then detaches from the shared scanner so it no longer
        // calls into this finished activity.
        AppCacheManager.getInstance(getApplicationContext()).clear();
        // A scan not started yet is dropped, so it adds no listener after this.
        if (scanHandler != null) {
            scanHandler.removeMessages(10001);
        }
        RubbishScanner.getInstance(getApplicationContext()).removeListener(scanListener);
        TaskManager.getInstance().release();
        JunkStatsManager.getInstance().unregisterShownCallback(cleanShownListener);
        JunkStatsManager.getInstance().unregisterDoneCallback(cleanDoneListener);
        JunkStatsManager.getInstance().unregisterStartCallback(cleanStartListener);
        StatsReporter.end(statsToken);
    }

    @Override
    public void onBackPressed() {
        final Intent localIntent = getIntent();
        final boolean fromOutside = localIntent.getBooleanExtra("intent_extra_from_outside_app", false);
        // onLeave runs only when no positive caller was given and the screen was not opened from
        // outside the app.
        if (caller > 0 ? false : !fromOutside) {
            JunkStatsManager.getInstance().onLeave(appContext);
        }
        StatsReporter.end(statsToken);
        finish();
        ClickTracker.logClick("JunkFilesPage", "Back", null);
    }

    @Override
    public final void onSelectedSizeChanged(long summary) {
        // Sends the value as a string to MSG_TYPE_CACHE_SIZE, which adds it to cleanableSize on
        // the main thread.
        uiHandler.obtainMessage(MSG_TYPE_CACHE_SIZE, String.valueOf(summary)).sendToTarget();
    }

    /**
     * Registered with the clean callbacks in onClick and unregistered in onDestroy; both of its
     * callbacks do nothing.
     */
    private AdCallback cleanStartListener = new AdCallback() {
        @Override
        public final void onAdResult(boolean success) {

        }

        @Override
        public final void onAdShown() {

        }
    };

    /**
     * Fills the clean button with the scan percentage while the fake progress runs: a percent of
     * 0.425 is cut to 42 and shown as "42%" inside the scanning_progress format.
     */
    private MaskProgressView.MaskProgressCallback progressCallback = new MaskProgressView.MaskProgressCallback() {
        @Override
        public final void onProgress(float percent) {
            // 更新进度,计算百分比多少
            if (cleanButton != null) {
                String prefix = getString(R.string.scanning_progress);
                StringBuilder buttonText = new StringBuilder().append((int) (percent * 100)).append("%");
                cleanButton.setText(String.format(Locale.US, prefix, buttonText.toString()));
            }
        }
    };

    /**
     * Registered in onClick and unregistered in onDestroy; when shown, it sends one event with
     * value 1.
     */
    private AdCallback cleanShownListener = new AdCallback() {
        @Override
        public final void onAdResult(boolean success) {

        }

        @Override
        public final void onAdShown() {
            SecurityDispatcher.sendEventWithValue(getApplicationContext(), 0x28D1, 1);
        }
    };

    private AdCallback cleanDoneListener = new AdCallback() {
        @Override
        public final void onAdResult(boolean success) {

        }

        @Override
        public final void onAdShown() {
            SecurityDispatcher.sendEventWithValue(getApplicationContext(), 0x28D2, 1);
        }
    };

    /**
     * Filled by onFileFound off the main thread and read only while holding its own lock.
     */
    List<String> scanLog = new ArrayList<String>();

    private static final int CLEAN_STATE_IDEL = 1;

    private static final int CLEAN_STATE_STOP = 2;

    /**
     * Starts idle; the first clean click moves it to stop and nothing moves it back.
     */
    private int cleanState = CLEAN_STATE_IDEL;

    private ValueAnimator countAnimator = null;

    private ValueAnimator.AnimatorUpdateListener countUpdateListener = null;

    /**
     * Becomes true when the countdown ends, or when a row's position cannot be found; FADEIN then
     * goes straight to the wave.
     */
    private boolean animating = false;

    /**
     * Set on the first wave so that later RETRY or FADEIN messages cannot start it again.
     */
    private boolean clearing = false;

    private static final int LIST_ANIM_FADEIN = 1001;

    private static final int LIST_ANIM_WAVE = 1002;

    private static final int LIST_ANIM_FINISH = 1003;

    private static final int LIST_ANIM_RETRY = 1004;

    /**
     * Runs on the main looper; FADEIN removes chosen rows one at a time, and WAVE shrinks what is
     * left before FINISH opens the progress screen.
     */
    Handler listAnimHandler = new Handler() {
        @Override
        public final void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case LIST_ANIM_RETRY: {
                    // While a row is being removed, RETRY does nothing; that removal's own FADEIN
                    // follow-up sees animating and starts the wave.
                    if (!itemAnimating) {
                        sendEmptyMessage(LIST_ANIM_WAVE);
                    }
                    break;
                }
                case LIST_ANIM_WAVE: {
                    if (clearing) {
                        return;
                    }
                    clearing = true;
                    int count = choosenList.getChildCount();
                    // An empty chosen list skips the wave and opens the progress screen directly.
                    if (count <= 0) {
                        openCleanProgress(cleanableSize);
                        return;
                    }
                    int maxItems = 7;
                    if (count > maxItems) {
                        count = maxItems;
                    }
                    // FINISH is sent after count times 100 ms and again when the last row's
                    // animation ends; openCleanProgress starts the screen only once. Example: ten
                    // visible rows animate only seven, so the timed FINISH comes at 700 ms.
                    sendEmptyMessageDelayed(LIST_ANIM_FINISH, count * 100);
                    for (int i = 0; i < count; ++i) {
                        Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.shrink_to_right);
                        final View child = choosenList.getChildAt(i);
                        final boolean lastItem = (i == (count - 1));
                        // Each row starts 100 ms after the one above it, giving the wave effect.
                        animation.setStartOffset(i * 100);
                        animation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                child.setVisibility(View.GONE);
                                if (lastItem) {
                                    sendEmptyMessage(LIST_ANIM_FINISH);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        child.startAnimation(animation);
                    }
                    break;
                }
                case LIST_ANIM_FADEIN: {
                    if (animating) {
                        listAnimHandler.sendEmptyMessage(LIST_ANIM_WAVE);
                    } else {
                        // With no rows left, the wave follows at once.
                        boolean shouldSkip = choosenList.getChildCount() <= 0;
                        if (!shouldSkip) {
                            // slide the first item out, then remove it and let the rest move up
                            final View child = choosenList.getChildAt(0);
                            // The list is disabled while rows move and enabled again in the end
                            // listeners below.
                            choosenList.setEnabled(false);
                            child.animate().setDuration(250).translationX(child.getWidth()).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (!isFinishing()) {
                                        child.setAlpha(1);
                                        child.setTranslationX(0);
                                        // -100 marks that the position lookup failed, which sends
                                        // control to the else branch below.
                                        int pos = -100;
                                        try {
                                            pos = choosenList.getPositionForView(child);
                                        } catch (Exception exception) {

                                        }
                                        if (pos >= 0) {
                                            final ListView list = choosenList;
                                            final int start = list.getFirstVisiblePosition();
                                            // Records the top of every other visible row, keyed by
                                            // adapter item id, before the removal changes the
                                            // layout.
                                            for (int i = 0; i < list.getChildCount(); ++i) {
                                                View view = list.getChildAt(i);
                                                if (view != child) {
                                                    long itemId = choosenAdapter.getItemId(start + i);
                                                    itemTops.put(itemId, view.getTop());
                                                }
                                            }
                                            // Looked up again right before removing, and
                                            // bounds-checked against the adapter count.
                                            pos = list.getPositionForView(child);
                                            if (pos >= 0 && pos < choosenAdapter.getCount()) {
                                                choosenAdapter.remove(choosenAdapter.getItem(pos));
                                            }
                                            // After the list relays out, each row is offset back
                                            // to its recorded top and animated to rest over 150
                                            // ms. Example: a recorded top of 240 and a new top of
                                            // 120 give translationY -120, then 0.
                                            final ViewTreeObserver observer = list.getViewTreeObserver();
                                            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                                                @Override
                                                public boolean onPreDraw() {
                                                    observer.removeOnPreDrawListener(this);
                                                    boolean noops = true;
                                                    final int start = list.getFirstVisiblePosition();
                                                    for (int i = 0; i < list.getChildCount(); ++i) {
                                                        View view = list.getChildAt(i);
                                                        long itemId = choosenAdapter.getItemId(start + i);
                                                        Integer top = itemTops.get(itemId);
                                                        int currentTop = view.getTop();
                                                        if (null != top) {
                                                            if (top != currentTop) {
                                                                view.setTranslationY(-(top - currentTop));
                                                                // A reused row may still carry an earlier end listener.
                                                                view.animate().setDuration(150).translationY(0).setListener(null);
                                                                // Only the first moved row gets the end listener, so
                                                                // the list is enabled and the next FADEIN is
                                                                // scheduled once per removal.
                                                                if (noops) {
                                                                    view.animate().setListener(new AnimatorListenerAdapter() {
                                                                        public final void onAnimationEnd(Animator animation) {
                                                                            choosenList.setEnabled(true);
                                                                            itemAnimating = false;
                                                                            listAnimHandler.sendEmptyMessageDelayed(LIST_ANIM_FADEIN, 50);
                                                                        }
                                                                    });
                                                                    noops = false;
                                                                }
                                                            }
                                                        } else {
                                                            // A row with no recorded top is newly shown. Its
                                                            // start offset is one row height plus the divider,
                                                            // below for i > 0 and above for the first row.
                                                            // Example: height 100 and divider 2 give
                                                            // translationY -102 for i > 0.
                                                            int offset = 0;
                                                            if (i > 0) {
                                                                offset += view.getHeight() + list.getDividerHeight();
                                                            } else {
                                                                offset -= (view.getHeight() + list.getDividerHeight());
                                                            }
                                                            int oldTop = offset;
                                                            oldTop += currentTop;
                                                            view.setTranslationY(-(oldTop - currentTop));
                                                            view.animate().setDuration(150).translationY(0).setListener(null);
                                                            if (noops) {
                                                                view.animate().setListener(new AnimatorListenerAdapter() {
                                                                    public final void onAnimationEnd(Animator animation) {
                                                                        choosenList.setEnabled(true);
                                                                        itemAnimating = false;
                                                                        listAnimHandler.sendEmptyMessageDelayed(LIST_ANIM_FADEIN, 50);
                                                                    }
                                                                });
                                                                noops = false;
                                                            }
                                                        }
                                                    }
                                                    // If no row moved, nothing would fire an end
                                                    // listener, so the next removal is scheduled here
                                                    // directly.
                                                    if (noops) {
                                                        itemAnimating = false;
                                                        listAnimHandler.sendEmptyMessageDelayed(LIST_ANIM_FADEIN, 0);
                                                    }
                                                    // Emptied so the next removal records fresh tops.
                                                    itemTops.clear();
                                                    return true;
                                                }
                                            });
                                        } else {
                                            // When the row's position is lost, it is left
                                            // off-screen and the sequence moves straight to the
                                            // wave.
                                            child.setTranslationX(child.getWidth());
                                            choosenList.setEnabled(true);
                                            itemAnimating = false;
                                            animating = true;
                                            listAnimHandler.sendEmptyMessageDelayed(LIST_ANIM_FADEIN, 0);
                                        }
                                    }
                                }
                            });
                            // Set after the slide starts; it holds off RETRY until the removal's
                            // end path clears it.
                            itemAnimating = true;
                        } else {
                            listAnimHandler.sendEmptyMessage(LIST_ANIM_WAVE);
                        }
                    }
                    break;
                }
                case LIST_ANIM_FINISH: {
                    // Opens the progress screen with the selected size; this also finishes the
                    // activity.
                    openCleanProgress(cleanableSize);
                    break;
                }
            }
        }
    };

    boolean itemAnimating = false;
    ChosenItemAdapter choosenAdapter = null;
    /**
     * Maps an adapter item id to a row top in pixels; filled before a removal and read and cleared
     * in the next pre-draw pass.
     */
    HashMap<Long, Integer> itemTops = new HashMap<Long, Integer>();

    /**
     * Passed to the progress screen as the "compatible" extra.
     */
    boolean compatible = false;

    private boolean launched = false;

    /**
     * The listener registered with the shared RubbishScanner instance; onDestroy removes it.
     */
    RubbishScanner.ScanListener scanListener = null;
    ObjectAnimator fadeAnimator = null;
}
