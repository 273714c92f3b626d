package org.welberia.callshow.data;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * The guide while call show is off: when a call ends it asks for call show to be switched on.
 */
public class CallStateListener extends PhoneStateListener {

    private final Context context;
    private int lastState = TelephonyManager.CALL_STATE_IDLE;

    public CallStateListener(Context context) {
        super(context.getMainExecutor());
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        if (state == TelephonyManager.CALL_STATE_IDLE && lastState != TelephonyManager.CALL_STATE_IDLE) {
            FeatureSwitch.requestEnable(context);
        }
        lastState = state;
    }
}
