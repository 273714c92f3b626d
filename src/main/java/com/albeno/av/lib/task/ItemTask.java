/*
 * Runs a worker loop over a TaskQueue of ScanRequest, taking one request at a time and turning it
 * into an AvInfo result for the listener. For each request it builds an AvInfo from the package or
 * file and skips the request if it lacks an identity or a file hash. A trusted signature skips
 * scanning entirely. Otherwise the code reuses a cached entry whose database and engine versions
 * match the current ones, or runs the AVL engine and caches the new result. The loop ends when
 * stopped or failed is set, on a null or IgnoredRequest, or on a take error; after that,
 * task.b(null) is called if a task is set.
 */
package com.albeno.av.lib.task;

import android.content.Context;
import android.content.pm.PackageInfo;

import bolts.l;

import com.cyroza.engine.AVLAppInfo;
import com.cyroza.engine.AVLEngine;
import com.albeno.av.common.app.AppContext;
import com.albeno.av.common.queue.TaskQueue;
import com.albeno.av.common.utils.ActionUtils;
import com.albeno.av.common.utils.FileUtils;
import com.albeno.av.common.utils.HashUtils;
import com.albeno.av.common.utils.PackageUtils;
import com.albeno.av.common.utils.StrUtils;
import com.albeno.av.lib.bean.AvInfo;
import com.albeno.av.lib.bean.ExitRequest;
import com.albeno.av.lib.bean.IgnoredRequest;
import com.albeno.av.lib.bean.ScanRequest;
import com.albeno.av.lib.db.cache.AvInfoCache;
import com.albeno.av.lib.signature.SignatureChecker;
import com.albeno.av.lib.settings.AvSettings;

import java.util.concurrent.Callable;

public final class ItemTask implements Callable {
    private static String TAG = "ItemTask";

    /**
     * Checked at the top of every pass and before each listener call; once true, no further
     * callbacks are made and the loop exits at its next pass.
     */
    boolean stopped;
    private TaskQueue<ScanRequest> queue;
    private Context context;
    private ItemListener listener;
    private AvInfoCache cache;
    /**
     * Set on a take error, on an IgnoredRequest, or on an exception while processing an item; the
     * loop then ends at its next check.
     */
    private boolean failed;
    private l task;

    @Override
    public final Object call() throws Exception {
        return runLoop();
    }

    private Void runLoop() throws Exception {
        while (true) {
            ScanRequest request;
            if (stopped || failed) {
                break;
            }
            //try to take packageName / filePath from queue
            try {
                // Blocks until a request is available; an exception here, such as an interruption,
                // marks the task failed.
                request = queue.items.take();
                if (request == null) {
                    break;
                }
            } catch (Exception ignored) {
                failed = true;
                break;
            }

            // An ExitRequest is skipped and the loop waits for the next request, while an
            // IgnoredRequest ends the loop as a failure.
            if (request instanceof ExitRequest) {
                continue;
            } else if (request instanceof IgnoredRequest) {
                failed = true;
                break;
            }

            if (!stopped) {
                if (listener != null) {
                    listener.onItemStart(request);
                }
            }

            try {
                AvInfo info = new AvInfo();

                switch (request.type) {
                    // A lookup failure is swallowed and leaves info unfilled, so the identity
                    // check below skips this request.
                    case CHECK_PACKAGE:
                        try {
                            info.valueOf(PackageUtils.getPackageInfo(AppContext.AppContextHolder.getInstance().context, request.target));
                        } catch (Exception ignored) {
                            //check failed, skip
                        }
                        break;
                    case CHECK_FILE:
                        try {
                            info.valueOf(request.target);
                        } catch (Exception ignored) {
                            //check failed, skip
                        }
                        break;
                }

                //check pkg failed, skip
                if (StrUtils.isEmpty(info.packageName) && StrUtils.isEmpty(info.filePath) || StrUtils.isEmpty(info.fileHash)) {
                    continue;
                }

                // The cache is created lazily, on the first item that passes the check above.
                if (cache == null) {
                    cache = new AvInfoCache(context);
                }

                AvInfo ret = null;
                //if signature hash or preSignatureHash is matched, fill the info without scanning
                if (!StrUtils.isEmpty(info.signatureHash) && SignatureChecker.isTrusted(info.signatureHash) ||
                        !StrUtils.isEmpty(info.preSignatureHash) && SignatureChecker.isTrusted(info.preSignatureHash)) {
                    ret = fillInfo(new AvInfo(), null, info.packageName, info.sampleName, info.filePath);
                    try {
                        cache.put(ret);
                    } catch (Exception ignored) {
                    }
                } else {
                    //try to make cache hit
                    String key = info.getMarkKey();

                    // A cache hit is kept only when both stored versions are non-empty and match
                    // the current versions, ignoring case. When the local engine is disabled, the
                    // current versions are empty, so every cached entry fails this check.
                    ret = cache.get(key);
                    if (ret != null) {
                        if (StrUtils.isEmpty(ret.dbVersion) || StrUtils.isEmpty(ret.engineVersion)) {
                            ret = null;
                        } else if (!ret.dbVersion.equalsIgnoreCase(getDbVersion())) {
                            ret = null;
                        } else if (!ret.engineVersion.equalsIgnoreCase(getEngineVersion())) {
                            ret = null;
                        }
                    }

                    if (ret == null) {
                        AVLAppInfo appInfo = null;

                        // Only scan mode 0 runs the local engine; in any other mode appInfo stays
                        // null, and the request is dropped by the continue below.
                        if (EngineConfig.scanMode == 0) {
                            if (request.type == ScanRequest.ScanType.CHECK_PACKAGE) {
                                appInfo = AVLEngine.Scan(context, info.packageName);
                            } else {
                                appInfo = AVLEngine.Scan(info.filePath);
                            }
                        }

                        // The engine result counts only if it names a package or a path.
                        if (appInfo != null && !(StrUtils.isEmpty(appInfo.getPackageName()) && StrUtils.isEmpty(appInfo.getPath()))) {
                            ret = fillInfo(new AvInfo(), appInfo.getVirusName(),
                                    appInfo.getPackageName(), appInfo.getAppName(), appInfo.getPath());

                            try {
                                cache.put(ret);
                            } catch (Exception ignored) {
                            }
                        } else {
                            // Dropped requests produce no onItemResult, although onItemStart was
                            // already called for them.
                            continue;
                        }
                    }
                }

                // Results are delivered only while the task is not stopped.
                if (!stopped) {
                    if (ret != null) {
                        listener.onItemResult(ret);
                    }
                }
            } catch (Exception ignored) {
                // Any exception during item processing ends the whole loop after this request, not
                // just the current item.
                failed = true;
            }
        }

        if (task != null) {
            task.b(null);
        }

        return null;
    }

    /**
     * Builds a result from an identity and an optional virus name. A path that is installed, with
     * a package name, gives installed=1 and reads PackageInfo from the installed package; an
     * uninstalled APK file reads its archive info instead. Fields still missing are then filled
     * from that PackageInfo and from the file itself.
     */
    private AvInfo fillInfo(AvInfo info, String virusName, String packageName, String sampleName, String fullPath) {
        info.packageName = packageName;
        info.sampleName = sampleName;
        info.filePath = fullPath;
        info.engine = "avl";
        info.status = -1;

        info.dbVersion = getDbVersion();
        info.engineVersion = getEngineVersion();
        info.scanTime = System.currentTimeMillis();

        PackageInfo pkgInfo = null;

        if (PackageUtils.isInstalledPath(fullPath) && !StrUtils.isEmpty(packageName)) {
            info.installed = 1;

            info.running = PackageUtils.isRunning(context, fullPath) ? 1 : 0;

            pkgInfo = PackageUtils.getPackageInfo(context, packageName);
        } else {
            info.installed = 0;

            if (!StrUtils.isEmpty(fullPath) && PackageUtils.isApkFile(fullPath)) {
                pkgInfo = PackageUtils.getArchiveInfo(context, fullPath);
            }
        }

        if (pkgInfo != null) {
            info.installTime = pkgInfo.firstInstallTime;
            info.lastUpdateTime = pkgInfo.lastUpdateTime;
            info.versionCode = pkgInfo.versionCode;
            info.versionName = pkgInfo.versionName;

            info.systemApp = PackageUtils.isSystemApp(pkgInfo) ? 1 : 0;

            // Only the first signature is hashed, in two forms: a digest of its bytes as hex, and
            // a hash of its character string.
            if (pkgInfo.signatures != null && pkgInfo.signatures[0] != null) {
                info.signatureHash = HashUtils.toHex(HashUtils.digest(pkgInfo.signatures[0].toByteArray()));
                info.preSignatureHash = HashUtils.hash(pkgInfo.signatures[0].toCharsString());
            }

            // An installed package that was given no path takes publicSourceDir from its
            // application info.
            if (StrUtils.isEmpty(info.filePath)) {
                info.filePath = pkgInfo.applicationInfo.publicSourceDir;
            }

            if (StrUtils.isEmpty(info.sampleName)) {
                try {
                    info.sampleName = AppContext.AppContextHolder.getInstance().context.getPackageManager().getApplicationLabel(pkgInfo.applicationInfo).toString();
                } catch (Exception ignored) {
                    //get app name failed, skip
                }
            }
        }

        // Size, sign and hash are read from the file only when a path is known.
        if (!StrUtils.isEmpty(info.filePath)) {
            info.fileSize = FileUtils.getFileSize(info.filePath);
            info.fileSign = PackageUtils.getFileSign(info.filePath);

            if (StrUtils.isEmpty(info.fileHash)) {
                info.fileHash = PackageUtils.getFileHash(AppContext.AppContextHolder.getInstance().context, fullPath);
            }
        }

        // The virus name, action codes, description and danger level are set only when the engine
        // reported a virus name.
        if (!StrUtils.isEmpty(virusName)) {
            info.virusName = VirusNameParser.parseVirusName(virusName);
            info.actCodes = VirusNameParser.parseActCodes(virusName);
            info.actDesc = ActionUtils.getActionDesc(context, info.actCodes, com.android.commonlib.utils.LocaleUtils.getLocale());
            info.dangerLevel = ActionUtils.getDangerLevel(context, VirusNameParser.parseDangerCode(virusName));
            info.virusDesc = VirusNameParser.getVirusDesc(context, virusName);
        }

        return info;
    }

    /**
     * Returns an empty string when the setting "key_need_local" is 0 (it defaults to 1 when unset)
     * or when the engine call throws.
     */
    private String getDbVersion() {
        //the version is empty when the local engine is not needed
        if (AvSettings.getInt(context, "key_need_local", 1) == 0) {
            return "";
        }

        try {
            return AVLEngine.GetVirusDatabaseVersion();
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Follows the same rules as getDbVersion; an empty result also makes every cached entry fail
     * the version check in runLoop.
     */
    private String getEngineVersion() {
        //the version is empty when the local engine is not needed
        if (AvSettings.getInt(context, "key_need_local", 1) == 0) {
            return "";
        }

        try {
            return AVLEngine.GetEngineVersion();
        } catch (Exception ignored) {
            return "";
        }
    }
}
