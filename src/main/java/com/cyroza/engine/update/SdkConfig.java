/*
 * Holds a parsed remote configuration and the static helpers the update request needs.
 * ConfigUpdater asks isUpdateDue and getUpdateUrl, sends buildPostBody, feeds a 200 response to
 * parse and calls markUpdated; ConfigUpdateTask then passes the result to applyConf, which writes
 * it into the module's config store. Values read back from that store, such as conf.version,
 * conf.id, sdk.updateConfPeriod and sdk.updateConfUrl, shape the next request, while the last
 * attempt time lives in the module prefs.
 */
package com.cyroza.engine.update;

import android.os.Build;
import android.text.TextUtils;

import com.cyroza.engine.core.ConfigStore;
import com.cyroza.engine.core.EditableConfigStore;
import com.cyroza.engine.core.SdkModule;
import com.cyroza.engine.util.DeviceInfo;
import com.cyroza.engine.util.Logger;
import com.cyroza.engine.util.Strings;
import com.cyroza.engine.util.hash.Hasher;
import com.cyroza.engine.update.enhance.EnhanceState;
import com.cyroza.engine.update.uid.UidProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SdkConfig {

    /**
     * Keys map to either a String or a List of Strings, as built by toConfMap.
     */
    private final Map conf;

    private SdkConfig(Map conf) {
        this.conf = new HashMap(conf);
    }

    /**
     * Returns a config only when errCode is 10000; otherwise it reads errInfo and returns null. On
     * success cost, data.version and data.conf must be present or a JSONException propagates,
     * while a missing confid is tolerated.
     */
    static SdkConfig parse(SdkModule module, String content) throws JSONException {
        JSONObject jsonObject = new JSONObject(content);
        int errCode = jsonObject.getInt("errCode");
        SdkConfig config = null;
        String errInfo;
        int cost;
        if (errCode != 10000) {
            errInfo = jsonObject.getString("errInfo");
            Object[] objects = new Object[2];
            objects[0] = errCode;
            objects[1] = errInfo;
        } else {
            cost = jsonObject.getInt("cost");
            Object[] os = new Object[1];
            os[0] = cost;

            JSONObject dataJson = jsonObject.getJSONObject("data");
            int curVersion = dataJson.getInt("version");
            int oldVersion = getConfVersion(module);

            try {
                errInfo = dataJson.getString("confid");
            } catch (JSONException e) {
                errInfo = null;
            }

            String oldConfId = getConfId(module);

            Object[] objects = new Object[4];
            objects[0] = oldVersion;
            objects[1] = curVersion;
            objects[2] = oldConfId;
            objects[3] = errInfo;

            JSONObject confJson = dataJson.getJSONObject("conf");
            Map newConfig = toConfMap(confJson);

            // EnhanceState is flipped here during parsing, before applyConf runs; for example the
            // value "true" while the state is off toggles it once, and any text other than true
            // counts as false.
            String enhance = (String) newConfig.get("av.enhance.enable");
            if (!TextUtils.isEmpty(enhance)) {
                if ((Boolean.parseBoolean(enhance)) != EnhanceState
                        .isEnabled(module)) {
                    EnhanceState.toggle(module);
                }
            }

            config = new SdkConfig(newConfig);
        }

        return config;
    }

    /**
     * Forces exactly 32 characters: longer input keeps its first 32, shorter input is
     * right-aligned and padded, so "abc" becomes 29 zeros followed by "abc". Every space becomes
     * '0', including any inside the input.
     */
    private static String toFixed32(String input) {
        return input.length() > 32
                ? input.substring(0, 32)
                : String.format("%32s", input).replace(" ", "0");
    }

    /**
     * Array values become Lists of their items as strings; other values become strings and are
     * dropped when empty. A JSONException is logged and the entries gathered so far are returned.
     */
    private static Map toConfMap(JSONObject confJson) {
        Map newConfig = new HashMap(16);
        try {
            Iterator keyIterator = confJson.keys();
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                /*
                 * Try whether it's an array?
                 */
                JSONArray jsonArray = confJson.optJSONArray(key);
                if (jsonArray != null) {
                    List list = new ArrayList();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String item = jsonArray.getString(i);
                        list.add(item);
                    }
                    newConfig.put(key, list);
                } else {
                    String value = confJson.optString(key, "");
                    if (!TextUtils.isEmpty(value)) {
                        newConfig.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            Logger.error("UpdateSdkConf", "buildConfMap meets exception", e);
        }

        return newConfig;
    }

    static void applyConf(SdkModule module, SdkConfig config) {
        Map newConfig = config.conf;
        // An empty map changes nothing; otherwise all keys are written and committed once, and a
        // store that is not editable is left untouched.
        if (module == null || newConfig.isEmpty()) {
            return;
        }

        ConfigStore store = module.getConfig();

        if (store instanceof EditableConfigStore) {
            EditableConfigStore editableConfigStore = (EditableConfigStore) store;
            Set keySet = newConfig.keySet();
            Iterator iterator = keySet.iterator();
            String key;
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                editableConfigStore.put(key, newConfig.get(key));
            }

            editableConfigStore.commit();
        }
    }

    /**
     * 259200000 ms is 72 hours, used when sdk.updateConfPeriod is unset or empty.
     */
    private static final Long DEFAULT_INTERVAL = 259200000L;

    static boolean isUpdateDue(SdkModule module) {
        ConfigStore config = module.getConfig();
        String updateConfPeriod = (String) config.get("sdk.updateConfPeriod");

        // The configured period is in hours: "24" gives 24*60*60*1000 = 86400000 ms; a non-numeric
        // value makes Long.parseLong throw NumberFormatException.
        long period = (!TextUtils.isEmpty(updateConfPeriod))
            ? (Long.parseLong(updateConfPeriod) * 60 * 60 * 1000)
            : DEFAULT_INTERVAL;

        long currTime = System.currentTimeMillis();
        long updateTime = module.getPrefs().getLong("last_update_sdk_conf_time");
        // A stored time of 0 counts as due whatever the period.
        return (updateTime == 0) || ((currTime - updateTime) >= period);
    }

    static void markUpdated(SdkModule module) {
        module.getPrefs().putLong("last_update_sdk_conf_time", System.currentTimeMillis());
    }

    static String getUpdateUrl(SdkModule module) {
        ConfigStore config = module.getConfig();
        String encoded = "68747470733a2f2f6373652e61766c79756e2e636f6d2f636f6e662fb6a703bde5ee539b2b9d";
        String defaultUrl = Strings.value(encoded);

        // A non-empty sdk.updateConfUrl from the config store overrides the built-in default.
        String updateConfUrl = (String) config.get("sdk.updateConfUrl");

        return TextUtils.isEmpty(updateConfUrl) ? defaultUrl : updateConfUrl;
    }

    /**
     * Returns the JSON request body, or null if building it throws a JSONException.
     */
    static String buildPostBody(SdkModule module) {
        String jsonString = null;
        try {
            String appid = module.getContext().getPackageName();
            String timeStamp = Long.toString(System.currentTimeMillis() / 1000);
            JSONObject json = new JSONObject();

            json.putOpt("appid", appid);

            String uid = DeviceInfo.getDeviceId(module.getContext());


            String fixedUid =  SdkConfig.toFixed32(uid);
            String uidInSession = UidProvider.getUid();
            uidInSession = TextUtils.isEmpty(uidInSession) ? "errUID_Java" : uidInSession;

            // uid is 64 characters: the device id fixed to 32, then the session uid fixed to 32,
            // with errUID_Java used when the session uid is empty.
            fixedUid = fixedUid + SdkConfig.toFixed32(uidInSession);

            json.putOpt("uid", fixedUid);

            int confVersion = getConfVersion(module);
            json.putOpt("version", confVersion);

            String confid = getConfId(module);
            if (!TextUtils.isEmpty(confid)) {
                json.putOpt("confid", confid);
            }

            String confUpdateKey = (String) module.getConfig().get("sdk.confUpdateKey");
            confUpdateKey = (TextUtils.isEmpty(confUpdateKey)) ? "" : confUpdateKey;


            // The signature is the upper-cased hash of appid, the timestamp in seconds and the
            // optional update key, concatenated in that order; the same timestamp value is sent
            // below as time_stamp.
            String secret = appid.concat(timeStamp).concat(confUpdateKey);
            secret = Hasher.hash(secret).toUpperCase(Locale.getDefault());
            json.putOpt("secret", secret);

            json.putOpt("time_stamp", Long.parseLong(timeStamp));

            json.putOpt("device.sfversion", Build.DISPLAY);
            json.putOpt("device.model", Build.MODEL);

            json.putOpt("sdk.enhance.state", EnhanceState.isEnabled(module) ? "on" : "off");
            long lastChangeTime = EnhanceState.getLastChangeTime(module);
            // Milliseconds since the last enhance-state change, sent as a string, or 0 when no
            // change time is recorded.
            json.putOpt("sdk.enhancestate.elapsedtime", String.valueOf(lastChangeTime != 0 ? (System.currentTimeMillis() - lastChangeTime) : 0));

            jsonString = json.toString();

        } catch (JSONException e) {
            Logger.warn("UpdateSdkConf", "getPostParameter meets exception", e);
        }

        return jsonString;
    }

    private static int getConfVersion(SdkModule module) {
        ConfigStore config = module.getConfig();
        String versionStr = (String) config.get("conf.version");
        // Defaults to version 1 when unset; a non-numeric value throws NumberFormatException.
        return (TextUtils.isEmpty(versionStr)) ? 1 : Integer.parseInt(versionStr);
    }

    private static String getConfId(SdkModule module) {
        ConfigStore config = module.getConfig();
        String confid = (String) config.get("conf.id");
        // Empty strings become null, so buildPostBody omits confid entirely.
        confid = (TextUtils.isEmpty(confid)) ? null : confid;

        return confid;
    }
}
