/*
 * Decides whether the caller-display protect service should run and whether a call-state listener
 * should be registered. It bases this on the stored user setting, values from CallShowProp and the
 * "FM_265" feature flag. Each entry point writes "ap_key_settings_enable" where needed and then
 * calls syncState. syncState keeps the application context, reads the flags on a ThreadPool worker
 * and posts message 1 to a main-looper handler, which calls updatePhoneListener on the main
 * thread. The same worker then starts CallShowProtectService or stops it through
 * ProtectServiceController. refreshState does nothing until syncState has set appContext once.
 */
package org.welberia.callshow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fantasy.manager.FeatureManager;
import com.fantasy.manager.api.ExposedDataWrapper;
import com.fantasy.manager.utils.ControlDataUtils;

import org.welberia.callshow.activate.ActivationUtils;
import org.welberia.callshow.data.CallStateHolder;
import org.welberia.callshow.data.CallStateListener;
import org.welberia.callshow.data.FeatureSwitch;
import org.welberia.callshow.listener.CallShowListener;
import org.welberia.callshow.module.CallShowProtectService;
import org.welberia.callshow.module.ProtectServiceController;
import org.welberia.callshow.module.SettingsStore;
import org.welberia.callshow.prop.CallShowProp;
import org.obvabex.common.thread.ThreadPool;

/**
 * 封装启动关闭来电秀的功能<br>
 */
@SuppressLint("StaticFieldLeak")
public final class CallShowManager {
    public static Class targetClass;

    /**
     * Static slot; this class only stores and returns it and never calls it.
     */
    private static CallShowListener stateListener;

    public static void setStateListener(CallShowListener listener) {
        stateListener = listener;
    }

    public static CallShowListener getStateListener() {
        return stateListener;
    }

    /**
     * Application context saved by syncState so no Activity is kept in a static field; null before
     * the first syncState.
     */
    private static Context appContext;

    /**
     * Registers the listener in exactly one case: call show is off while guide permission is on.
     * For example, (false, true) gives LISTEN_CALL_STATE, while (true, true), (true, false) and
     * (false, false) all give LISTEN_NONE. Any TelephonyManager exception, such as a missing phone
     * permission, is swallowed.
     */
    private static void updatePhoneListener(boolean callShowEnabled, boolean guidePermissionEnabled) {
        Context context = appContext;

        if (callShowEnabled || !guidePermissionEnabled) {
            // Unregisters only if a listener was created earlier; otherwise there is nothing to
            // stop.
            if (CallStateHolder.phoneStateListener != null) {
                try {
                    ((TelephonyManager) context.getSystemService(
                            Context.TELEPHONY_SERVICE)).listen(CallStateHolder.phoneStateListener, PhoneStateListener.LISTEN_NONE);
                } catch (Exception ignored) {
                }
            }
        } else {
            // Creates the listener once and reuses it, so a later LISTEN_NONE detaches the same
            // object that was registered.
            if (CallStateHolder.phoneStateListener == null) {
                CallStateHolder.phoneStateListener = new CallStateListener(context);
            }
            try {
                ((TelephonyManager) context.getSystemService(
                        Context.TELEPHONY_SERVICE)).listen(
                        CallStateHolder.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Synchronous version of the listener update in syncState; it reads the flags on the calling
     * thread.
     */
    public static void refreshState() {
        if (appContext == null) {
            return;
        }
        boolean guidePermissionEnabled = CallShowProp.getInstance(appContext).isGuidePermissionEnabled();
        boolean callShowEnabled = FeatureManager.isFeatureEnabled(appContext, "FM_265", FeatureSwitch.getDefaultSwitch());

        updatePhoneListener(callShowEnabled, guidePermissionEnabled);
    }

    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    // Keys must match the ones syncState puts in the Bundle; a missing key reads
                    // as false.
                    boolean guidePermissionEnabled = bundle.getBoolean("guideEnable");
                    boolean callShowEnabled = bundle.getBoolean("callShowEnable");

                    updatePhoneListener(callShowEnabled, guidePermissionEnabled);
                    break;
            }
        }
    };

    /**
     * Filled lazily by syncState; ActivationUtils.isServiceRunning returns false while it is empty
     * and uses it to skip this app's own services.
     */
    public static String packageName;

    /**
     * activeDirectly set to true skips both the availability check and the activation gating, so
     * the service is started unless another app already runs it.
     */
    private static void syncState(final Context context, final boolean activeDirectly) {
        appContext = context.getApplicationContext();

        ThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (appContext == null) {
                    return;
                }
                boolean guidePermissionEnabled = CallShowProp.getInstance(context).isGuidePermissionEnabled();
                boolean callShowEnabled = FeatureManager.isFeatureEnabled(context, "FM_265", FeatureSwitch.getDefaultSwitch());

                Message msg = Message.obtain();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putBoolean("guideEnable", guidePermissionEnabled);
                bundle.putBoolean("callShowEnable", callShowEnabled);
                msg.setData(bundle);
                handler.sendMessage(msg);

                // Must be set before isServiceRunning below, which returns false while packageName
                // is empty.
                if (TextUtils.isEmpty(packageName)) {
                    packageName = appContext.getApplicationContext().getPackageName();
                }
                boolean enable;
                if (activeDirectly) {
                    enable = true;
                } else {
                    // Type comes from prop "limit.m.a.type" and is then overridden by the helper
                    // value under "YaUkbmg"; anything outside 0–4 keeps the default 4, so 7
                    // becomes 4.
                    int activeType = 4;
                    CallShowProp prop = CallShowProp.getInstance(appContext);
                    int type = prop.getInt("limit.m.a.type", 4);
                    type = prop.helper.getInt(prop.context, "YaUkbmg", type);
                    switch (type) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            activeType = type;
                            break;
                    }

                    // Gating applies only when the user and flag checks pass; otherwise enable
                    // stays false and the service is stopped.
                    enable = isCallShowAvailable(appContext);
                    if (enable) {
                        boolean active;
                        // 0 or default means always active; 1 means the delay since first
                        // activation has passed; 2 means the "installed_app" flag is set; 3
                        // requires both; 4 accepts either.
                        switch (activeType) {
                            case 1:
                                active = ActivationUtils.isActivationDue(appContext);
                                break;
                            case 2:
                                active = SettingsStore.getBoolean(appContext,
                                        "installed_app", false);
                                break;
                            case 3:
                                active = ActivationUtils.isActivationDue(
                                        appContext);
                                active = active && SettingsStore.getBoolean(appContext,
                                        "installed_app", false);
                                break;
                            case 4:
                                active = ActivationUtils.isActivationDue(
                                        appContext);
                                active = active || SettingsStore.getBoolean(appContext,
                                        "installed_app", false);
                                break;
                            default:
                                active = true;
                        }
                        enable = active;
                    }
                }

                // Counts only services of other packages, because isServiceRunning skips this
                // app's own package.
                boolean running = ActivationUtils.isServiceRunning(appContext);

                // Starts the service only when it is enabled and no other app runs it; in every
                // other case, including enabled while another app runs it, this app's service is
                // stopped.
                if (enable && !running) {
                    appContext.startService(new Intent(appContext, CallShowProtectService.class));
                } else {
                    ProtectServiceController.stop(appContext);
                }
            }
        });
    }

    /**
     * Enabling with guide control on, or with FM_265 on, syncs with activeDirectly true; otherwise
     * only FeatureSwitch.requestEnable is called. Disabling stops the service without re-syncing
     * the phone listener.
     */
    public static void setCallShowEnabled(Context context, boolean enabled) {
        SettingsStore.setBoolean(context, "ap_key_settings_enable", enabled);
        if (enabled) {
            CallShowProp prop = CallShowProp.getInstance(context);
            if (prop.isGuideControlEnabled()) {
                syncState(context, enabled);
            } else if (FeatureManager.isFeatureEnabled(context, "FM_265", FeatureSwitch.getDefaultSwitch())) {
                syncState(context, true);
            } else {
                FeatureSwitch.requestEnable(context);
            }
        } else {
            ProtectServiceController.stop(context);
        }
    }

    /**
     * Startup path: uses the gated logic, not the direct one.
     */
    public static void init(Context context) {
        syncState(context, false);
    }

    public static void enableCallShow(Context context) {
        SettingsStore.setBoolean(context, "ap_key_settings_enable", true);
        syncState(context, true);
    }

    /**
     * Same as setCallShowEnabled, except that when FM_265 is off it only stores the setting and
     * requests nothing; CallShowProp.onConfigChanged calls it.
     */
    public static void applyCallShowEnabled(Context context, boolean enabled) {
        SettingsStore.setBoolean(context, "ap_key_settings_enable", enabled);
        if (enabled) {
            CallShowProp prop = CallShowProp.getInstance(context);
            if (prop.isGuideControlEnabled()) {
                syncState(context, enabled);
            } else if (FeatureManager.isFeatureEnabled(context, "FM_265", FeatureSwitch.getDefaultSwitch())) {
                syncState(context, true);
            }
        } else {
            ProtectServiceController.stop(context);
        }
    }

    public static boolean isGuideEnabled(Context context) {
        return CallShowProp.getInstance(context).isGuideControlEnabled();
    }

    /**
     * The user setting defaults to CallShowProp.isCsEnabled. The first call writes that value
     * under "ap_key_settings_first" and "ap_key_settings_enable". With guide control on, the user
     * setting alone decides; otherwise FM_265 must also be on. Example: nothing stored,
     * cs.enable=1, guide control 0, FM_265 off gives false, but enable=true is persisted.
     */
    public static boolean isCallShowAvailable(Context context) {
        CallShowProp property = CallShowProp.getInstance(context);
        boolean propEnable = property.isCsEnabled();
        boolean userEnabled;
        userEnabled = SettingsStore.getBoolean(context.getApplicationContext(),
                "ap_key_settings_enable", propEnable);

        boolean isFirst = SettingsStore.getBoolean(context, "ap_key_settings_first", false);
        if (!isFirst) {
            SettingsStore.setBoolean(context, "ap_key_settings_first", true);
            SettingsStore.setBoolean(context, "ap_key_settings_enable", userEnabled);
        }

        boolean keyEnabled = CallShowProp.getInstance(context).isGuideControlEnabled();
        if (keyEnabled) {
            return userEnabled;
        } else {
            return userEnabled && FeatureManager.isFeatureEnabled(context, "FM_265", FeatureSwitch.getDefaultSwitch());
        }
    }

    public static ExposedDataWrapper getFeatureData(Context context) {
        return ControlDataUtils.getExposedData(context,
                "g_data_control_function_c", "call_show_feature");
    }
}
