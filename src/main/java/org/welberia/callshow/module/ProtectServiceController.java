/*
 * Stops CallShowProtectService; stopping one that is not running does nothing.
 */
package org.welberia.callshow.module;

import android.content.Context;
import android.content.Intent;

public final class ProtectServiceController {

    public static void stop(Context context) {
        context.stopService(new Intent(context, CallShowProtectService.class));
    }
}
