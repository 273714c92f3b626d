/*
 * Forwards dispatcher calls to StatsRecorder and MetricsManager. Valued events are recorded with
 * their value, plain events add 1 to their count, and onFlush calls MetricsManager.flush. Each
 * method swallows any Exception, so a failing recorder never reaches the caller.
 */
package com.albeno.launcher.servicebridge;

import android.content.Context;

public final class SecurityCallbackImpl implements SecurityCallback {

    @Override
	public final void onEventWithValue(Context context, int event, int val) {
        try {
            com.albeno.security.pro.service.StatsRecorder.getInstance(context).recordValue(event, val);
        } catch (Exception ignored) {}
    }

    @Override
    public final void onEvent(Context context, int event) {
        try {
            com.albeno.security.pro.service.StatsRecorder.getInstance(context).addCount(event, 1);
        } catch (Exception ignored) {}
    }

    @Override
    public final void onFlush() {
        try {
            com.metrics.core.MetricsManager.flush();
        } catch (Exception ignored) {}
    }
}
