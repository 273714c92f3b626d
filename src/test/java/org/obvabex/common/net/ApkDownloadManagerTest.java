/*
 * Drives ApkDownloadManager against Robolectric's DownloadManager, package manager and account
 * shadows. downloadApk does its work on the ThreadPool, so each test waits with PoolWaiter before
 * checking the queued request. Completion arrives by calling onReceive with a DOWNLOAD_COMPLETE
 * intent for id 0. The helpers build a standard task, check whether the manager is still
 * registered for completion broadcasts, and build that intent. The remaining tests cover reuse of
 * an earlier finished download, the choice between the store and the plain link, and expansion of
 * a download link with client details.
 */
package org.obvabex.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import com.albeno.global.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvabex.common.thread.PoolWaiter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloadManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    /**
     * The shadow records each enqueued request, so the tests can count and inspect them.
     */
    private final ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));

    /**
     * Builds a task for one target package with its link and file name. Each call returns a fresh
     * object, so a second call asks for the same download again.
     */
    private ApkDownloadManager.TaskInfo task() {
        ApkDownloadManager.TaskInfo info = new ApkDownloadManager.TaskInfo();
        info.targetPackage = "com.example.game";
        info.downloadLink = "http://example.com/game.apk";
        info.fileName = "game.apk";
        return info;
    }

    /**
     * Returns true while the manager itself is a registered receiver whose filter includes
     * DOWNLOAD_COMPLETE. The tests expect this after a download is queued and not after the task
     * ends.
     */
    private boolean registered(ApkDownloadManager manager) {
        for (ShadowApplication.Wrapper w : shadowApp.getRegisteredReceivers()) {
            if (w.broadcastReceiver == manager && w.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the broadcast that DownloadManager sends when the download with this id finishes.
     */
    private Intent completed(long id) {
        return new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
    }

    @Test
    public void downloadIsQueuedOnceAndAnInvalidFileIsDropped() throws Exception {
        ApkDownloadManager manager = new ApkDownloadManager(app);
        manager.downloadApk(task());
        // downloadApk queues the request from a pool thread, so the test waits for the pool before
        // counting.
        PoolWaiter.waitForPool();
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals("http://example.com/game.apk", shadowOf(request).getUri().toString());
        assertEquals("game.apk", shadowOf(request).getTitle().toString());
        assertEquals("application/vnd.android.package-archive", shadowOf(request).getMimeType().toString());
        // The download is directed to a .tmp name. The next test sets archive info on the name
        // without .tmp, which is where the finished file is expected.
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/game.apk.tmp"));
        assertTrue(registered(manager));

        // A second request for the same task while the first is still pending queues nothing new.
        manager.downloadApk(task());
        PoolWaiter.waitForPool();
        assertEquals(1, downloads.getRequestCount());

        // No file exists at the destination, so the download is not accepted. The request is
        // removed, the task list empties and the receiver is unregistered.
        manager.onReceive(app, completed(0));
        assertEquals(0, downloads.getRequestCount());
        assertTrue(manager.isEmpty());
        assertFalse(registered(manager));
    }

    @Test
    public void finishedDownloadStartsTheInstall() throws Exception {
        // As on a device, the public Download directory lies inside external storage (the FileProvider's root).
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        ApkDownloadManager manager = new ApkDownloadManager(app);
        manager.downloadApk(task());
        PoolWaiter.waitForPool();
        // The destination is a file URI whose path ends in .tmp, and dropping those four
        // characters gives the final .apk path.
        String tmpPath = Uri.parse(shadowOf(downloads.getRequest(0)).getDestination().toString()).getPath();
        File apk = new File(tmpPath.substring(0, tmpPath.length() - 4));
        // The shadow downloads nothing, so the test creates the downloaded file itself.
        assertTrue(new File(tmpPath).createNewFile());
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.example.game";
        // The archive info is keyed to the .apk path and names the task's target package. The
        // manager therefore sees a matching package only at the name without .tmp.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);

        manager.onReceive(app, completed(0));
        // The install intent is an ACTION_VIEW of the package-archive type over a content URI.
        // That URI relies on the external storage root set at the start of this test.
        Intent install = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // Besides the install intent, the manager broadcasts its own completion action.
        assertEquals(ApkDownloadManager.ACTION_DOWNLOAD_COMPLETE, shadowApp.getBroadcastIntents().get(0).getAction());
        assertFalse(registered(manager));
    }

    /** A DownloadManager whose every query lists the task's link as finished a minute ago. */
    @Implements(DownloadManager.class)
    public static class ShadowFinishedDownload extends ShadowDownloadManager {
        /**
         * Set by the test before downloadApk runs. Every query row reports it as the local file of
         * the finished download.
         */
        static String localUri;

        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            // Builds one row holding the task's link, the local file, and a finish time 60,000 ms
            // before now.
            MatrixCursor rows = new MatrixCursor(new String[] {DownloadManager.COLUMN_URI,
                    DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP});
            rows.addRow(new Object[] {"http://example.com/game.apk", localUri, System.currentTimeMillis() - 60000});
            return rows;
        }
    }

    @Test
    @Config(shadows = ShadowFinishedDownload.class)
    public void anEarlierDownloadStillNamedTmpIsUsedInsteadOfDownloadingAgain() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The earlier download is left in the public Download directory under its .tmp name.
        File tmp = new File(dir, "game_1.apk.tmp");
        dir.mkdirs();
        assertTrue(tmp.createNewFile());
        ShadowFinishedDownload.localUri = Uri.fromFile(tmp).toString();
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.example.game";
        // The archive info is set for the name without .tmp, which is where the manager is
        // expected to place the file.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(new File(dir, "game_1.apk").getPath(), archive);

        new ApkDownloadManager(app).downloadApk(task());
        PoolWaiter.waitForPool();
        // The earlier file is renamed and announced by broadcast, and nothing new is queued.
        assertTrue(new File(dir, "game_1.apk").exists());
        assertEquals(ApkDownloadManager.ACTION_DOWNLOAD_COMPLETE, shadowApp.getBroadcastIntents().get(0).getAction());
        assertEquals(0, downloads.getRequestCount());
    }

    @Test
    public void appLinkOpensThePlayStoreWithAGoogleAccountElseTheLink() {
        ApkDownloadManager manager = new ApkDownloadManager(app);
        // With no Google account on the device, the manager opens the given link directly.
        manager.downloadAppIntellctiveWithChannel(task(), "ch", "http://example.com/get");
        assertEquals("http://example.com/get", shadowApp.getNextStartedActivity().getDataString());

        // An account of type com.google makes the manager open the store app instead.
        shadowOf(AccountManager.get(app)).addAccount(new Account("u@example.com", "com.google"));
        assertTrue(manager.downloadFromGooglePlay("com.example.game", "ch"));
        Intent market = shadowApp.getNextStartedActivity();
        assertEquals("com.android.vending", market.getPackage());
        // The channel passed in becomes the referrer parameter of the market link.
        assertEquals("market://details?id=com.example.game&referrer=ch", market.getDataString());
    }

    @Test
    public void expandedLinkCarriesClientVersionAndLocale() throws Exception {
        // client_id is read from PrefUtils, and the version code comes from this app's own package
        // info.
        PrefUtils.putString(app, "client_id", "c9");
        int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        Locale saved = Locale.getDefault();
        // The default locale is changed so that lang can be seen following it. The finally block
        // restores it so later tests keep their locale.
        Locale.setDefault(Locale.CANADA_FRENCH);
        try {
            // The link already ends in '?', and the three parameters are appended after it:
            // cid=c9&vc=<code>&lang=fr_CA.
            assertEquals("http://x/?cid=c9&vc=" + versionCode + "&lang=fr_CA",
                    ApkDownloadManager.expandDownloadLink(app, "http://x/?"));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
