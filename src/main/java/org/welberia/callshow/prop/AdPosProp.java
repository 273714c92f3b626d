/*
 * Lazily created singleton over "call_ad_pos.prop". It adds a PrefsHelper and the application
 * context for callers that read overridden values themselves.
 */
package org.welberia.callshow.prop;

import android.content.Context;
import android.text.TextUtils;

import org.obvabex.common.env.BasicProp;
import org.saturn.remote.config.PrefsHelper;

public class AdPosProp extends BasicProp {

    public PrefsHelper helper;
    private static volatile AdPosProp instance = null;
    public Context context;

    private AdPosProp(Context context) {
        super(context, "call_ad_pos.prop");
        this.context = context;
        helper = new PrefsHelper();
    }

    /**
     * Double-checked locking on a volatile field; only the first caller's application context is
     * kept.
     */
    public static AdPosProp getInstance(Context context) {
        if (instance == null) {
            synchronized (AdPosProp.class) {
                if (instance == null) {
                    instance = new AdPosProp(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * A null or empty stored value falls back to defaultStr.
     */
    public final String getStringOrDefault(String key, String defaultStr) {
        String result = get(key);
        if (TextUtils.isEmpty(result)) {
           result = defaultStr;
        }
        return result;
    }
}
