/*
 * Scans package names and file paths that arrive in intents, one at a time, through AvFacade, with
 * this helper as the result callback. handleIntent or enqueue adds items to a pending list, and
 * processNext moves the head item into currentItem. onScanResult then reports the result and calls
 * processNext again, so each finished scan starts the next one. When the list is empty,
 * processNext posts message 2 to the handler, which tells the ScanListener that scanning has
 * finished. The handler also builds a safe-result toast, using a custom view, when it gets message
 * 1.
 */
package com.albeno.av.lib.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.android.commonlib.utils.PackageLabelUtils;
import com.android.commonlib.utils.WindowUtils;
import com.albeno.av.R;
import com.albeno.av.common.utils.StrUtils;
import com.albeno.av.lib.AvFacade;
import com.albeno.av.lib.bean.VirusItem;
import com.albeno.av.lib.callback.ResultCallback;
import com.albeno.av.lib.settings.AvSettings;
import com.albeno.av.ui.activity.AvRtpActivity;
import com.albeno.av.ui.rtp.RtpService;
import com.albeno.av.ui.view.AvRtpToastView;
import com.albeno.launcher.stats.EventStats;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Av package and file scan helper
 */
public final class AvScanHelper implements ResultCallback {

    /**
     * Shared with the handler, which uses it to build the toast and its view.
     */
    Context context;
    /**
     * Created lazily on the first message 1, then reused for every later toast.
     */
    AvRtpToastView rtpToastView;
    Toast toast;
    public ScanListener listener;

    /**
     * Holds the item whose scan result is still awaited; null means idle, which is what lets
     * enqueue start processing right away.
     */
    private ScanItem currentItem;
    /**
     * Works first in, first out: processNext always takes index 0 and removes it before starting
     * the scan.
     */
    private final List<ScanItem> pendingItems = new ArrayList<>();
    /**
     * Read once in the constructor and true only when the setting equals 1; later changes to the
     * setting are not seen.
     */
    private boolean showSafeToast = true;

    public AvScanHelper(Context context, ScanListener listener) {
        this.context = context;
        this.listener = listener;
        showSafeToast = AvSettings.getSetting(context, "av_rtp_show_safe_toast") == 1;
    }

    /**
     * The event is logged before the null checks, so it is counted even for empty intents.
     */
    public final void handleIntent(Intent intent) {
        EventStats.log(context, 10402, 1);
        if (intent == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        // package name
        String packageName = extras.getString("extra_pkg");
        // The package extra wins: the file path is tried only when the package name is empty or
        // already pending. For example, an intent with a new package name and a path queues only
        // the package.
        if (enqueue(packageName, ScanItem.SCAN_TYPE_PACKAGE)) {
            return;
        }

        // file path
        String filePath = extras.getString("extra_path");
        if (enqueue(filePath, ScanItem.SCAN_TYPE_FILE)) {
            return;
        }
    }

    /**
     * Returns true only when a new item was added. Duplicates are matched against pending items,
     * ignoring case, but not against currentItem. An add calls processNext at once only when no
     * scan is in progress; otherwise the item waits for onScanResult.
     */
    public final boolean enqueue(String path, int scanType) {
        // Returning false here lets handleIntent fall through to the next extra.
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        boolean the_same_item = false;

        if (!StrUtils.isEmpty(path) && pendingItems != null && pendingItems.size() > 0) {
            for (ScanItem item : pendingItems) {
                if (path.equalsIgnoreCase(item.scanPath)) {
                    the_same_item = true;
                    break;
                }
            }
        }

        if (!the_same_item) {
            ScanItem item = new ScanItem();
            item.scanType = scanType;
            item.scanPath = path;
            pendingItems.add(item);

            // A non-null currentItem means a scan is outstanding, and onScanResult will pull this
            // item later.
            if (currentItem == null) {
                processNext();
            }

            return true;
        }

        return false;
    }

    private void processNext() {
        synchronized (pendingItems) {
            if (!pendingItems.isEmpty()) {
                // currentItem is set and the item removed before the AvFacade call, so a callback
                // arriving during that call sees a consistent state.
                ScanItem item = pendingItems.get(0);
                if (item != null) {
                    switch (item.scanType) {
                        case ScanItem.SCAN_TYPE_FILE:
                            AvFacade.isLocalOnly();
                            currentItem = item;
                            pendingItems.remove(item);
                            // File paths go to checkPackageAsync, while package names go to
                            // checkPackage further down.
                            AvFacade.checkPackageAsync(item.scanPath, this);
                            break;
                        case ScanItem.SCAN_TYPE_PACKAGE:
                            AvFacade.isInternalBuild();
                            currentItem = item;
                            pendingItems.remove(item);
                            AvFacade.checkPackage(item.scanPath, this);
                            break;
                    }
                }
            } else {
                // Completion is reported through the handler, so onScanFinished runs on the thread
                // whose looper the handler uses, not on the caller's thread.
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
            }
        }
    }

    @Override
    public final void onScanResult(VirusItem result) {
        // An unsafe result opens AvRtpActivity. A safe result starts RtpService only when the
        // setting is on and an item is in flight.
        if (!result.isSafe) {
            AvRtpActivity.start(context, result);
            EventStats.log(context, 10397, 1);
        } else if (showSafeToast) {
            if (currentItem != null) {
                EventStats.log(context, 10396, 1);
                RtpService.start(context, currentItem);
            }
        }

        // Clearing currentItem first matters: if processNext finds the list empty, the null lets
        // the next enqueue restart processing.
        currentItem = null;
        processNext();
    }

    /**
     * Message 1 shows the safe toast, and message 2 forwards completion to the listener.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (toast == null) {
                        toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                    }

                    if (rtpToastView == null) {
                        rtpToastView = new AvRtpToastView(context);
                    }

                    try {
                        Bundle data = msg.getData();
                        // Bundle.getInt returns 0 for a missing key, so a message without this key
                        // takes the package-label branch.
                        int type = data.getInt("extra_scan_text");
                        String title = null;

                        if (data != null) {
                            title = data.getString("extra_toast_text");
                        }

                        switch (type) {
                            // Type 0 treats the text as a package name and shows its app label in
                            // the safe message.
                            case 0:
                                CharSequence label = PackageLabelUtils.getAppLabel(context, title);
                                String appTitle = String.format(Locale.US, context.getString(R.string.string_av_rtp_x_is_safe), label);
                                rtpToastView.setTitle(appTitle);
                                break;
                            case 1:
                                if (!StrUtils.isEmpty(title)) {
                                    // Keeps only the last path segment; for example,
                                    // "/sdcard/Download/a.apk" becomes "a.apk".
                                    int i = title.lastIndexOf(File.separator);
                                    if (i != -1) {
                                        title = title.substring(i + 1);
                                    }
                                }
                                String fileTitle = String.format(Locale.US, context.getString(R.string.string_av_rtp_x_is_safe), title);
                                rtpToastView.setTitle(fileTitle);
                                break;
                        }
                    } catch (Exception ignored) {
                    }

                    toast.setView(rtpToastView);

                    WindowUtils.showToast(toast);
                    break;
                }
                case 2: {
                    if (listener != null) {
                        listener.onScanFinished();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Parcelable so that it can be handed to RtpService.start.
     */
    public static class ScanItem implements Parcelable {

        public static final Creator<ScanItem> CREATOR = new Creator<ScanItem>() {

            @Override
            public ScanItem createFromParcel(Parcel source) {
                return new ScanItem(source);
            }

            @Override
            public ScanItem[] newArray(int size) {
                return new ScanItem[size];
            }
        };
        public static final int SCAN_TYPE_PACKAGE = 0;
        public static final int SCAN_TYPE_FILE = 1;
        public String scanPath;
        /**
         * An item built with the no-argument constructor counts as a package scan unless scanType
         * is changed.
         */
        public int scanType = SCAN_TYPE_PACKAGE;

        public ScanItem() {

        }

        /**
         * Reads the fields in the same order writeToParcel writes them (int, then string); both
         * methods must change together.
         */
        protected ScanItem(Parcel source) {
            scanType = source.readInt();
            scanPath = source.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(scanType);
            dest.writeString(scanPath);
        }

    }

    /**
     * Called, via handler message 2, each time processNext finds nothing left to scan.
     */
    public interface ScanListener {
        void onScanFinished();
    }
}
