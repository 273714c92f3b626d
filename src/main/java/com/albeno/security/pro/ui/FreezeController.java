package com.albeno.security.pro.ui;

import android.content.Context;

import com.pribetix.accessibility.monitor.AccessibilityMonitor;

/**
 * Starts a freeze of the checked apps on a page: at once when the accessibility service can help, else by asking
 * the page to request it.
 */
public class FreezeController {

    public interface FreezeListener {
        void onRequestAccessibility();

        void onFreeze();
    }

    public FreezeListener listener;
    /** Whether the page starts the freeze by itself once the service is on; the page reads it. */
    public boolean autoStart;
    private final Context context;

    /** moduleName names the calling page for its own events. */
    public FreezeController(Context context, String moduleName) {
        this.context = context;
    }

    public boolean canFreeze() {
        return AccessibilityMonitor.isSupported() && AccessibilityMonitor.isServiceEnabled(context);
    }

    public void start() {
        if (listener == null) {
            return;
        }
        if (canFreeze()) {
            listener.onFreeze();
        } else {
            listener.onRequestAccessibility();
        }
    }
}
