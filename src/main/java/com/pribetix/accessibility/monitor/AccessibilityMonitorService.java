package com.pribetix.accessibility.monitor;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

/**
 * The app's accessibility service: once the user turns it on and the system connects it, it tells the app's
 * screens with the BROADCAST_ACCESSIBILITY_ENABLED broadcast.
 */
public class AccessibilityMonitorService extends AccessibilityService {

    static final String ACTION_ENABLED = "BROADCAST_ACCESSIBILITY_ENABLED";

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        AccessibilityMonitor.connected = true;
        sendBroadcast(new Intent(ACTION_ENABLED).setPackage(getPackageName()));
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AccessibilityMonitor.connected = false;
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
