/*
 * Sets the "installed_app" flag once on a broadcast; activation types 2–4 in
 * CallShowManager.syncState read this flag.
 */
package org.welberia.callshow.activate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fantasy.core.CoreEnv;

import org.welberia.callshow.module.SettingsStore;

public class CallShowProtectReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores broadcasts unless CoreEnv reports run state 0.
        if (CoreEnv.getRunState(context) != 0) {
            return;
        }
        if (intent == null) {
            return;
        }
        // Once the flag is set, later broadcasts change nothing.
        if (SettingsStore.getBoolean(context, "installed_app", false)) {
            return;
        }
        SettingsStore.setBoolean(context, "installed_app", true);
    }
}
