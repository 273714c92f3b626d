/*
 * Gets an app package onto the device either by opening a link (web page or, through GPUtils, a
 * market page) or by downloading the APK with the system DownloadManager and passing it to
 * PackageInfoUtil.installAPK. downloadApk works on the ThreadPool: it reuses a valid file already
 * on disk, then a successful download of the same link from the last day, then joins a pending,
 * running or paused one, and only otherwise enqueues a new request to a .tmp file. The instance is
 * also its own completion receiver, registered while tasks are pending and unregistered when the
 * list empties. On completion the .tmp suffix is stripped and each matching task's file is checked
 * by package name, minimum version and optional signature.
 */
package org.obvabex.common.net;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.obvabex.common.thread.ThreadPool;
import org.obvabex.common.utils.ApkRegisterUtils;
import org.obvabex.common.utils.ContextHelper;
import org.obvabex.common.utils.GPUtils;
import org.obvabex.common.utils.IntentUtil;
import org.obvabex.common.utils.Libs;
import org.obvabex.common.utils.PackageInfoUtil;
import org.obvabex.common.utils.SimUtils;

public class ApkDownloadManager extends BroadcastReceiver {

    private Context context;

    public static final String ACTION_DOWNLOAD_COMPLETE = "on_apk_download_complete";

    /**
     * Tasks awaiting a completion broadcast; guarded by this object's monitor, and iterated in
     * onReceive only through a copy.
     */
    private List<ApkDownloadManager.TaskInfo> pendingTasks;
    /**
     * True while this receiver is registered on context; stops register and unregister from
     * running twice.
     */
    private boolean receiverRegistered;

    /**
     * Web page opened when the store path is not taken; built from bytes when the class loads.
     */
    private static final String defaultLink = new String(new byte[]{104, 116, 116, 112, 58, 47, 47, 119, 119, 119, 46, 97, 112,
            117, 115, 97, 112, 112, 115, 46, 99, 111, 109, 47});

    public ApkDownloadManager(Context ctx) {
        // Application context, because the receiver is registered on it and can outlive the
        // caller's context.
        context = ctx.getApplicationContext();
        pendingTasks = new ArrayList<ApkDownloadManager.TaskInfo>(3);
    }

    /**
     * Appends the parameters with no separator, so link must already end with ? or &; e.g. English
     * in the US gives ...cid=X&vc=N&lang=en_US, and an empty country gives just the language.
     */
    public final static String expandDownloadLink(final Context context, final String link) {
        String lang = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        String locale = TextUtils.isEmpty(country) ? lang : lang + "_" + country;
        String cid = ApkRegisterUtils.getClientId(context, null);
        String vc = String.valueOf(PackageInfoUtil.getVersionCode(context, context.getPackageName()));
        return link + String.format(Locale.US, "cid=%s&vc=%s&lang=%s", cid, vc, locale);
    }

    public void downloadAppIntellctive(final TaskInfo info) {
        downloadAppIntellctiveWithChannel(info, null);
    }

    public void downloadAppIntellctiveWithChannel(final TaskInfo info, String channel) {
        downloadAppIntellctiveWithChannel(info, channel, defaultLink);
    }

    public void downloadAppIntellctiveWithChannel(final TaskInfo info, String channel, String link) {
        // 中国的设备直接用网页下载
        if (SimUtils.isChinaSimCard(context)) {
            Libs.loadUrl(context, link);
        } else {
            // Any false from the store path, including a device with no Google account, opens the
            // web link instead.
            if (!downloadFromGooglePlay(info.targetPackage, channel)) {
                Libs.loadUrl(context, link);
            }
        }
    }

    public boolean downloadFromGooglePlay(String packageName) {
        return downloadFromGooglePlay(packageName, null);
    }

    public boolean downloadFromGooglePlay(String packageName, String channel) {
        if (!GPUtils.hasGoogleAccount(context)) {
            return false;
        }
        if (!GPUtils.goLinkFromMarketWithChannel(context, packageName, true, channel))
            return false;
        else
            return true;
    }

    public void downloadApk(final TaskInfo info) {
        ThreadPool.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                // Silently drops tasks with no link or target package, or whose link does not
                // start with http (https also passes).
                if (null == info || TextUtils.isEmpty(info.downloadLink)
                        || TextUtils.isEmpty(info.targetPackage)
                        || !info.downloadLink.startsWith("http")) {
                    return;
                }

                // Names the file once per task, e.g. name "My App" at 12345678 ms gives
                // MyApp_123.apk; calls in the same 100-second window get the same name, so
                // tryExistingFile can find an earlier file. name must be non-null here.
                if (info.fileName == null) {
                    info.fileName = new StringBuffer()
                            .append(info.name.replaceAll(" ", ""))
                            .append("_")
                            .append(System.currentTimeMillis() / 100000L)
                            .append(".apk").toString();
                }

                // A valid APK already at the final name finishes the task without downloading;
                // delete is false, so an invalid one is left in place.
                if (tryExistingFile(info, false)) {
                    return;
                }

                DownloadManager dm = (DownloadManager) ContextHelper.getSystemService(context, Context.DOWNLOAD_SERVICE);
                // Returning here adds no task and registers no receiver.
                if (findCompletedDownload(dm, info)) {
                    return;
                }
                // Together, so a completion handled meanwhile cannot unregister between the two.
                synchronized (ApkDownloadManager.this) {
                    registerCompletionReceiver();
                    addTask(info);
                }
                // An in-flight download of the same link is adopted: the task takes its id and
                // waits for its broadcast, so no second request is queued.
                long downloadId = findPausedDownloadId(dm, info);
                if (downloadId >= 0) {
                    info.downloadId = downloadId;
                    return;
                }
                Uri uri = Uri.parse(info.downloadLink);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // Downloads under a .tmp name; the final name is only filled by renameTmpFile once
                // the download has completed.
                String tmpFileName = info.fileName + ".tmp";
                request.setDestinationInExternalPublicDir(info.downloadFileDir, tmpFileName);
                // The default mask has every bit set, which allows every network type.
                request.setAllowedNetworkTypes(info.allowedNetworkTypes);
                if (!info.allowedShowNotification) {
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                }
                request.setMimeType(IntentUtil.getInstallApkIntentType());
                request.setTitle(info.fileName);
                // The id returned here is what onReceive matches against the broadcast's
                // EXTRA_DOWNLOAD_ID.
                info.downloadId = dm.enqueue(request);
            }
        });
    }

    private synchronized void addTask(TaskInfo task) {
        pendingTasks.add(task);
    }

    /**
     * A copy taken under the lock, so onReceive can iterate while downloadApk adds tasks.
     */
    private synchronized ArrayList<TaskInfo> snapshotTasks() {
        return new ArrayList<TaskInfo>(pendingTasks);
    }

    public synchronized void removeTask(TaskInfo task) {
        pendingTasks.remove(task);
    }

    public synchronized void removeAll(List<TaskInfo> completed) {
        pendingTasks.removeAll(completed);
    }

    public synchronized boolean isEmpty() {
        return pendingTasks.isEmpty();
    }

    public synchronized int size() {
        return pendingTasks.size();
    }

    /**
     * Returns the path without the ".tmp" suffix, where the file now is.
     */
    private String renameTmpFile(String filePath) {
        String ext = ".tmp";
        if (!TextUtils.isEmpty(filePath) && filePath.endsWith(ext)) {
            String finalPath = filePath.substring(0, filePath.length() - ext.length());
            File file = new File(filePath);
            File target = new File(finalPath);
            // Deletes whatever sits at the final path first; if the .tmp file is absent nothing is
            // touched, but the stripped path is still returned, e.g. /d/A.apk.tmp gives /d/A.apk.
            if (file.isFile() && file.exists()) {
                target.delete();
                file.renameTo(target);
            }
            return finalPath;
        }
        return filePath;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        // The broadcast names one download; its local path is looked up and stripped of .tmp, then
        // every pending task with that id is checked.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        DownloadManager dm = (DownloadManager) ContextHelper.getSystemService(this.context, Context.DOWNLOAD_SERVICE);
        Cursor cursor = dm.query(query);
        String filePath = "";
        if (cursor.moveToFirst()) {
            int colFileName = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
            String localUri = cursor.getString(colFileName);
            // A null local URI leaves filePath empty, which renameTmpFile returns unchanged.
            filePath = localUri == null ? "" : Uri.parse(localUri).getPath();
        }
        Libs.closeCursor(cursor);

        renameTmpFile(filePath);

        List<ApkDownloadManager.TaskInfo> snapshot = snapshotTasks();
        List<ApkDownloadManager.TaskInfo> completed = new ArrayList<ApkDownloadManager.TaskInfo>();
        for (ApkDownloadManager.TaskInfo task : snapshot) {
            if (task.downloadId == downloadId) {
                completed.add(task);
                // Checks the file at the task's own fileName with delete true, so an invalid file
                // is removed; a valid one goes to downloadFinished.
                if (!tryExistingFile(task, true)) {
                    // 文件无效，从 DownloadManager 中移除该任务
                    ((DownloadManager)ContextHelper.getSystemService(this.context, Context.DOWNLOAD_SERVICE))
                            .remove(task.downloadId);
                }
            }
        }
        if (!completed.isEmpty()) {
            // Removal and the emptiness check share the lock with downloadApk's register-and-add,
            // so a task added meanwhile keeps the receiver registered.
            synchronized (this) {
                removeAll(completed);
                if (isEmpty()) {
                    unregisterCompletionReceiver();
                }
            }
        }
    }

    /**
     * 在 DownloadManager 中查找同一链接、一天内成功完成且有效的下载，找到则直接完成任务。
     */
    private boolean findCompletedDownload(DownloadManager dm, TaskInfo task) {
        boolean result = false;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);

        Cursor cursor = dm.query(query);
        if (cursor != null) {
            int colUri = cursor.getColumnIndex(DownloadManager.COLUMN_URI);
            int colFileName = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
            int colLastModify = cursor.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP);
            // Age window: now must exceed the modified time by less than 86,400,000 ms, e.g. a
            // download finished two hours ago passes and a timestamp in the future fails.
            long now = System.currentTimeMillis();
            if (cursor.moveToFirst()) {
                do {
                    String downUri = cursor.getString(colUri);
                    // Only exact link matches count, and each has its .tmp renamed even if it then
                    // fails the age or validity check.
                    if (task.downloadLink.equals(downUri)) {
                        String localUri = cursor.getString(colFileName);
                        String filePath = localUri == null ? "" : Uri.parse(localUri).getPath();
                        long lastModifyTime = cursor.getLong(colLastModify);

                        filePath = renameTmpFile(filePath);

                        // 只接受一天之内完成的下载
                        if (now > lastModifyTime && now - lastModifyTime < 1000 * 60 * 60 * 24) {
                            File apkFile = new File(filePath);
                            if (isValidApk(task, apkFile)) {
                                result = true;
                                task.downloadFinished(context, apkFile);
                                // The first valid match wins; later rows are not examined.
                                break;
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 查找同一链接处于等待、进行中或暂停状态的下载任务 id，没有则返回 -1。
     */
    private long findPausedDownloadId(DownloadManager dm, TaskInfo task) {
        long downloadId = -1;
        DownloadManager.Query pausedQuery = new DownloadManager.Query();
        // Status values are bit flags, so OR-ing them matches any of the three in one query.
        pausedQuery.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING
                | DownloadManager.STATUS_PAUSED);
        Cursor pausedCursor = dm.query(pausedQuery);

        if (pausedCursor != null) {
            int colPausedUri = pausedCursor.getColumnIndex(DownloadManager.COLUMN_URI);
            int colPausedId = pausedCursor.getColumnIndex(DownloadManager.COLUMN_ID);
            if (pausedCursor.moveToFirst()) {
                do {
                    String downUri = pausedCursor.getString(colPausedUri);
                    final long pausedId = pausedCursor.getLong(colPausedId);
                    // Takes the first row with the same link, in the order DownloadManager returns
                    // rows.
                    if (task.downloadLink.equals(downUri)) {
                        downloadId = pausedId;
                        break;
                    }
                } while (pausedCursor.moveToNext());
            }
            pausedCursor.close();
        }
        return downloadId;
    }

    private boolean isValidApk(TaskInfo task, File apkFile) {
        PackageManager pm = context.getPackageManager();
        boolean result = false;
        try {
            // Signatures are only requested when the task has one to compare.
            PackageInfo pi = pm.getPackageArchiveInfo(apkFile.getPath(), task.sig == null ? 0
                    : PackageManager.GET_SIGNATURES);
            if (pi == null || !task.targetPackage.equals(pi.packageName)) {
                return false;
            }
            // A targetVersion of 0 or less skips this check; e.g. target 5 rejects versionCode 4
            // and accepts 5.
            if (task.targetVersion > 0 && pi.versionCode < task.targetVersion) {
                return false;
            }
            if (task.sig != null) {
                Signature[] sigs = pi.signatures;
                // Only the first signature is compared, byte for byte, with task.sig.
                if (sigs != null && Arrays.equals(sigs[0].toByteArray(), task.sig.toByteArray())) {
                    result = true;
                }
            } else {
                result = true;
            }
        } catch (Exception e) {
        }
        // Any exception while reading the archive leaves result false, so the file counts as
        // invalid.
        return result;
    }

    /**
     * Looks for fileName in the public directory downloadFileDir; with delete true an invalid file
     * there is removed, with false it is kept.
     */
    private boolean tryExistingFile(TaskInfo task, boolean delete) {
        boolean result = false;
        File f = new File(Environment.getExternalStoragePublicDirectory(task.downloadFileDir), task.fileName);
        if (f.exists()) {
            if (isValidApk(task, f)) {
                task.downloadFinished(context, f);
                result = true;
            } else if (delete) {
                f.delete();
            }
        }
        return result;
    }

    /**
     * Synchronized with the flag, so concurrent callers register the receiver only once.
     */
    private synchronized void registerCompletionReceiver() {
        if (!receiverRegistered) {
            IntentFilter completionFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            context.registerReceiver(this, completionFilter);
            receiverRegistered = true;
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which the
     * flag prevents.
     */
    private synchronized void unregisterCompletionReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(this);
            receiverRegistered = false;
        }
    }

    /**
     * One wanted package: where to fetch it and what a valid file must match; the caller fills the
     * public fields, while ApkDownloadManager sets fileName when null and always sets downloadId.
     */
    public static class TaskInfo {
        public String targetPackage;
        public int targetVersion = 0;
        public Signature sig = null;
        public String downloadLink;

        public String name;

        protected String downloadFileDir = Environment.DIRECTORY_DOWNLOADS;

        protected int allowedNetworkTypes = 0xFFFFFFFF;
        protected boolean allowedShowNotification = true;
        protected String fileName = null;

        /**
         * Stays -1 until enqueue or an adopted in-flight download supplies an id; onReceive
         * matches tasks by it.
         */
        private long downloadId = -1;

        /**
         * Passes the file to PackageInfoUtil.installAPK only if it exists, but always broadcasts
         * ACTION_DOWNLOAD_COMPLETE and returns true; subclasses can override either part.
         */
        public boolean downloadFinished(Context context, File apkFile) {
            if (isDownloadSuccess(apkFile)) {
                PackageInfoUtil.installAPK(context, apkFile);
            }
            context.sendBroadcast(new Intent(ACTION_DOWNLOAD_COMPLETE));
            return true;
        }

        public boolean isDownloadSuccess(File apkFile) {
            return null != apkFile && apkFile.exists();
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
