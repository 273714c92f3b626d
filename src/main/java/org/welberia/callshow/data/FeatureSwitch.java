package org.welberia.callshow.data;

import android.content.Context;

import com.fantasy.manager.FeatureManager;

/**
 * The call-show feature (FM_265) as the control SDK decides it.
 */
public final class FeatureSwitch {

    /** The feature's value while the control SDK holds no decision: off until granted. */
    public static boolean getDefaultSwitch() {
        return false;
    }

    /** Asks the control SDK to switch the call-show feature on. */
    public static void requestEnable(Context context) {
        FeatureManager.requestFeature(context, "FM_265");
    }
}
