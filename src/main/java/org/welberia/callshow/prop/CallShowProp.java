/*
 * Singleton over "call_show.prop". Each getter reads a local prop key and then lets PrefsHelper
 * override it with the value stored under a short key. onConfigChanged receives those short keys
 * when they change: it forwards force-enable to CallShowManager.applyCallShowEnabled and copies
 * other values into SettingsStore.
 */
package org.welberia.callshow.prop;

import android.content.Context;
import android.text.TextUtils;

import org.welberia.callshow.CallShowManager;
import org.welberia.callshow.module.SettingsStore;
import org.obvabex.common.env.BasicProp;
import org.saturn.remote.config.PrefsHelper;
import org.staturn.control_sdk.check.ControlSdkChecker;

public class CallShowProp extends BasicProp {

    public PrefsHelper helper;
    public Context context;

    private static volatile CallShowProp instance = null;

    private CallShowProp(Context appContext) {
        super(appContext, "call_show.prop");
        this.context = appContext;
        helper = new PrefsHelper();
    }

    /**
     * Double-checked locking on a volatile field; the first caller's application context is the
     * one kept.
     */
    public static CallShowProp getInstance(final Context context) {
        if (instance == null) {
            synchronized (CallShowProp.class) {
                if (instance == null) {
                    instance = new CallShowProp(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The key checks are independent ifs, so each call handles only the branch whose key matches.
     */
    public final void onConfigChanged(final String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // A positive force value enables and a negative one disables; zero does nothing. When
        // ControlSdkChecker reports control, positive values are cut to 0, but negative ones still
        // disable.
        if (TextUtils.equals(key, "Wgu9nR")) {
            int force = getForceEnable();
            if (ControlSdkChecker.isControlled(context)) {
                if (force > 0) {
                    force = 0;
                }
            }
            if (force > 0) {
                CallShowManager.applyCallShowEnabled(context, true);
            } else if (force < 0) {
                CallShowManager.applyCallShowEnabled(context, false);
            }
        }

        if (TextUtils.equals(key, "nPDxhL7")) {
        }

        // An ad state of 0 leaves the stored flag unchanged; positive stores true and negative
        // stores false.
        if (TextUtils.equals(key, "MPE2HLs")) {
            int adState = getAdState();
            if (adState != 0) {
                SettingsStore.setBoolean(context.getApplicationContext(), "ap_key_ad_state_enable",
                        adState > 0);
            }
        }
        // Same sign rule: the default 0 means no change.
        if (TextUtils.equals(key, "va48oea")) {
            CallShowProp property = CallShowProp.getInstance(context);
            int value = 0;
            value = property.getInt("cs.setting.ui.enable", value);
            value = property.helper.getInt(property.context, "va48oea", value);
            if (value != 0) {
                SettingsStore.setBoolean(context.getApplicationContext(),
                        "ap_key_ui_show_enable", value > 0);
            }
        }

        if (TextUtils.equals(key, "LG2guWx")) {
            CallShowProp property = CallShowProp.getInstance(context);
            int value = 0;
            value = property.getInt("cs.before.interstitial.force.enable", value);
            value = property.helper.getInt(property.context, "LG2guWx", value);
            // Applies only while cs.enable is 1; a value of 0 leaves the setting unchanged.
            if (CallShowProp.getInstance(context).isCsEnabled()) {
                if (value > 0) {
                    SettingsStore.setBoolean(context, "sp_key_before_interstitial_ad_enable", true);
                } else if (value < 0) {
                    SettingsStore.setBoolean(context, "sp_key_before_interstitial_ad_enable", false);
                }
            }
        }
    }

    /**
     * Values outside 0–1 fall back to 1, so only an explicit 0 disables.
     */
    public final boolean isGuidePermissionEnabled() {
        int value = 1;
        value = getInt("call.show.g.p.e", value);
        value = helper.getInt(context, "EGtX90", value);
        if (value < 0 || value > 1) {
            value = 1;
        }
        return value == 1;
    }


    /**
     * True only for exactly 1; the default is 0 and any other value means disabled.
     */
    public final boolean isCsEnabled() {
        int value = 0;
        value = getInt("cs.enable", value);
        value = helper.getInt(context, "WGOeg2A", value);
        return value == 1;
    }

    /**
     * Same range rule as isGuidePermissionEnabled: anything other than 0 or 1 counts as 1.
     */
    public final boolean isGuideControlEnabled() {
        int value = 1;
        value = getInt("call.show.g.control.e", value);
        value = helper.getInt(context, "nPDxhL7", value);
        if (value < 0 || value > 1) {
            value = 1;
        }
        return value == 1;
    }

    /**
     * Returned raw with no range check; callers use its sign.
     */
    public final int getAdState() {
        int value = 1;
        value = getInt("cs.ad.state", value);
        value = helper.getInt(context, "MPE2HLs", value);
        return value;
    }

    /**
     * Returned raw; onConfigChanged uses only its sign.
     */
    public final int getForceEnable() {
        int value = 0;
        value = getInt("cs.force.enable", value);
        value = helper.getInt(context, "Wgu9nR", value);
        return value;
    }

    /**
     * A null or empty value falls back to defaultStr.
     */
    public final String getStringOrDefault(String key, String defaultStr) {
        String result = get(key);
        if (TextUtils.isEmpty(result)) {
            result = defaultStr;
        }
        return result;
    }

    /**
     * Converts hours to milliseconds: 2 gives 7,200,000. Negatives reset to the default 24
     * (86,400,000).
     */
    public final long getInterstitialIntervalMillis() {
        int value = 24;
        value = getInt("cs.before.interstitial.ad.show.h", value);
        value = helper.getInt(context, "gHLSGwW", value);
        if (value < 0) {
            value = 24;
        }
        return value * 3600000L;
    }
}
