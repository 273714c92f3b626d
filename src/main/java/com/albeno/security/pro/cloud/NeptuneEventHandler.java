/*
 * Reacts to callbacks from a remote configuration and activation service by dispatching background
 * work. When a downloaded file changes, onFileUpdate picks a task from the file's name and submits
 * it to the shared ThreadPool; names that match no task go to ConfigPropUtil instead. After
 * activation succeeds, it builds a survey configuration from the device's Android ID and the
 * returned client id, and schedules a delayed questionnaire unless a preference flag shows it was
 * already shown. Remote config update callbacks are accepted and ignored.
 */
package com.albeno.security.pro.cloud;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.config.prop.util.ConfigPropUtil;
import com.albeno.global.utils.DbFileUtils;
import com.albeno.security.pro.R;
import com.survey.sdk.notify.SurveyConfig;
import com.survey.sdk.request.SurveyRequest;

import crash.reporter.CrashReporter;
import locker.config.LockerConfigUpdater;

import java.io.File;
import java.util.Timer;

import org.homeplanet.util.DeviceUtils;
import org.obvabex.common.thread.ThreadPool;
import org.neptune.bean.ActivationBean;
import org.neptune.bean.RemoteConfigUpdateBean;
import org.neptune.callback.NeptuneCallback;

public final class NeptuneEventHandler implements NeptuneCallback {
    /**
     * Held for the handler's lifetime and used to build the ConfigFileUpdater, read the Android ID
     * and open the default shared preferences.
     */
    private Context context;

    public NeptuneEventHandler(Context context) {
        this.context = context;
    }

    /**
     * Empty body: only file updates and activation results lead to any work in this handler.
     */
    @Override
    public final void onRemoteConfigUpdate(RemoteConfigUpdateBean remoteConfig) {

    }

    @Override
    public final void onFileUpdate(String path) {
        // Only the last path segment is used for routing, so the directory part of the path plays
        // no role in which task runs.
        File file = new File(path);
        String fileName = file.getName();
        // The updater supplies the context for the generic prop handler and is handed to both
        // database tasks.
        ConfigFileUpdater updater = new ConfigFileUpdater(context);
        if (!TextUtils.isEmpty(fileName)) {
            // Database files are tested first, so any name DbFileUtils accepts skips the
            // list-database check and all prop checks below.
            if (DbFileUtils.isDbFile(fileName)) {
                ThreadPool.getInstance().submit(new ConfigFileUpdater.DbFileTask(updater));
            } else if (fileName.equals("b_bw_l_ko.db")) {
                // This is an exact name match, unlike the substring tests used for the prop files
                // below.
                ThreadPool.getInstance().submit(new ConfigFileUpdater.BwListDbTask(updater));
            } else {
                // Locker tasks receive the application context rather than the handler's own
                // context.
                Context appContext = updater.context.getApplicationContext();
                // Set to false whenever no locker task claims the name, which routes the file to
                // the generic handler.
                boolean handled = true;
                if (!TextUtils.isEmpty(fileName)) {
                    // Matching uses contains() and the first hit wins, so for example
                    // "v2_locker_ads.prop" still goes to AdsTask. Order matters if one pattern
                    // ever becomes a substring of a name meant for a later branch.
                    if (fileName.contains("locker_cg.prop")) {
                        ThreadPool.getInstance().submit(new LockerConfigUpdater.CgTask(appContext));
                    } else if (fileName.contains("locker_ads.prop")) {
                        ThreadPool.getInstance().submit(new LockerConfigUpdater.AdsTask(appContext));
                    } else if (fileName.contains("locker_loading_result_Interstitial.prop")) {
                        ThreadPool.getInstance().submit(new LockerConfigUpdater.LoadingResultInterstitialTask(appContext));
                    } else if (fileName.contains("locker_param.prop")) {
                        ThreadPool.getInstance().submit(new LockerConfigUpdater.ParamTask(appContext));
                    } else if (fileName.contains("locker_loading_anim_end_Interstitial.prop")) {
                        ThreadPool.getInstance().submit(new LockerConfigUpdater.LoadingAnimEndInterstitialTask(appContext));
                    } else if (fileName.contains("locker_loading_booster.prop")) {
                        ThreadPool.getInstance().submit(new LockerConfigUpdater.LoadingBoosterTask(appContext));
                    } else if (fileName.contains("locker_weather.prop")) {
                        ThreadPool.getInstance().submit(new LockerConfigUpdater.WeatherTask(appContext));
                    } else if (fileName.contains("se_cd.prop")) {
                        ThreadPool.getInstance().submit(new LockerConfigUpdater.SeCdTask(appContext));
                    } else if (fileName.contains("wglobal.prop")) {
                        ThreadPool.getInstance().submit(new LockerConfigUpdater.WGlobalTask(appContext));
                    } else if (fileName.contains("locker_unlock_inter.prop")) {
                        ThreadPool.getInstance().submit(new LockerConfigUpdater.UnlockInterTask(appContext));
                    } else if (fileName.contains("locker_coexist.prop")) {
                        ThreadPool.getInstance().submit(new LockerConfigUpdater.CoexistTask(appContext));
                    } else {
                        handled = false;
                    }
                } else {
                    handled = false;
                }
                // files not known here go to the generic prop handler
                if (!handled) {
                    // Called directly on the callback's thread instead of being submitted to the
                    // thread pool like the tasks above.
                    ConfigPropUtil.handlePropFile(updater.context, fileName);
                }
            }
        }
    }

    /**
     * Runs only once the Android ID and the activation's client id are both non-empty; the
     * questionnaire flag is read here, but nothing in this method sets it.
     */
    @Override
    public final void onActivateSuccess(ActivationBean activationBean) {
        try {
            String androidID = DeviceUtils.getAndroidId(context);
            // With no Android ID nothing is scheduled and the method returns silently.
            if (androidID != null) {
                SurveyConfig.Builder builder = new SurveyConfig.Builder();
                builder.config.iconResId = R.drawable.notify_small_logo;
                builder.config.androidId = androidID;
                builder.config.clientId = activationBean.clientId;
                // The interval is copied unchanged into the request below.
                builder.config.interval = 480;
                // An empty client id from the activation result also stops scheduling.
                if (builder.config != null && !TextUtils.isEmpty(builder.config.clientId)
                        && !TextUtils.isEmpty(builder.config.androidId)) {
                    SurveyConfig config = builder.config;
                    // the questionnaire is shown only once
                    if (!PreferenceManager.getDefaultSharedPreferences(context)
                            .getBoolean("show_questionnaire_before", false)) {
                        SurveyConfig.ShowCallback callback = new SurveyConfig.ShowCallback(config, context);
                        SurveyRequest request = new SurveyRequest();
                        request.clientId = config.clientId;
                        request.androidId = config.androidId;
                        request.interval = config.interval;
                        // The request carries the same client id, Android ID and interval as the
                        // config, and the task receives the config, context, callback and request
                        // together.
                        SurveyConfig.DelayTask task = new SurveyConfig.DelayTask(config, context, callback, request);
                        // runs after five minutes
                        new Timer().schedule(task, 300000L);
                    }
                }
            }
        } catch (Throwable e) {
            // Every Throwable, including Errors, is reported and swallowed, so this callback never
            // throws back to its caller.
            CrashReporter.report(e);
        }
    }
}
