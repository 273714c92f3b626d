/*
 * Receiver for valued events, plain events and flush requests sent by SecurityDispatcher.
 */
package com.albeno.launcher.servicebridge;

import android.content.Context;

public interface SecurityCallback {

	void onEventWithValue(Context context, int event, int val);

    void onEvent(Context context, int event);

    void onFlush();

}
