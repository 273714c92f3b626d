package com.sellelia.aar.applock.share;

import android.content.Context;
import android.text.TextUtils;

import com.albeno.global.utils.PrefUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The packages the user chose to lock, in the order they were added, kept under one preference. The start
 * hands it the application context, since its callers pass none.
 */
public final class AppLockStore {

    private static final String KEY_LOCKED_APPS = "key_locked_apps";

    private static Context sContext;
    private static Set<String> sLocked;

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext();
        sLocked = null;
    }

    private static Set<String> locked() {
        if (sLocked == null) {
            sLocked = new LinkedHashSet<String>();
            for (String pkg : TextUtils.split(PrefUtils.getString(sContext, KEY_LOCKED_APPS, ""), ",")) {
                if (!pkg.isEmpty()) {
                    sLocked.add(pkg);
                }
            }
        }
        return sLocked;
    }

    public static synchronized void addLockedApp(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            locked().add(packageName);
        }
    }

    public static synchronized void removeLockedApp(String packageName) {
        locked().remove(packageName);
    }

    /** Writes the locked set back to the preference. */
    public static synchronized void save() {
        PrefUtils.putString(sContext, KEY_LOCKED_APPS, TextUtils.join(",", locked()));
    }

    public static synchronized List<String> getLockedApps() {
        return new ArrayList<String>(locked());
    }
}
