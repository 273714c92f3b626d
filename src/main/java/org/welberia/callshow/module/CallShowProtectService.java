/*
 * A started service whose lifetime bounds a phone-state receiver: onCreate registers a
 * PhoneListenerReceiver through a ReceiverRegistrar, and onDestroy calls its unregister.
 */
package org.welberia.callshow.module;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import org.welberia.callshow.ReceiverRegistrar;

/**
 * Keeps call show live while it runs: listens for call-state broadcasts until it is stopped.
 */
public class CallShowProtectService extends Service {

    private ReceiverRegistrar registrar;

    @Override
    public void onCreate() {
        super.onCreate();
        registrar = new ReceiverRegistrar(this);
        registrar.receiver = new PhoneListenerReceiver();
        registrar.context.registerReceiver(registrar.receiver,
                new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after killing it, which registers the receiver
        // again in onCreate.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        registrar.unregister();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started and stopped.
        return null;
    }
}
