/*
 * Keeps an application context and a PhoneListenerReceiver so the receiver can later be
 * unregistered.
 */
package org.welberia.callshow;

import android.content.Context;

import org.welberia.callshow.module.PhoneListenerReceiver;

public final class ReceiverRegistrar {
    public Context context;
    public PhoneListenerReceiver receiver;

    public ReceiverRegistrar(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Clears the field even when nothing was unregistered, so a second call does not unregister
     * twice.
     */
    public final void unregister() {
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = null;
    }
}
