/*
 * Turns a ringing phone-state broadcast into a CallerInfo and starts CallShowManager.targetClass
 * with it under the caller_info extra.
 */
package org.welberia.callshow.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.welberia.callshow.CallShowManager;
import org.welberia.callshow.model.CallerInfo;

/**
 * On an incoming call opens the call-show screen, when one is set, with the caller's number.
 */
public class PhoneListenerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other states, such as offhook or idle, and an unset target class end here with nothing
        // started.
        if (intent == null || CallShowManager.targetClass == null
                || !TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            return;
        }
        CallerInfo info = new CallerInfo();
        // The number extra can be absent, which leaves phoneNumber null.
        info.phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        info.callTime = System.currentTimeMillis();
        Intent show = new Intent(context, CallShowManager.targetClass);
        // Needed because a receiver's context is not an activity.
        show.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        show.putExtra("caller_info", info);
        context.startActivity(show);
    }
}
