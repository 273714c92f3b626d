package com.albeno.security.pro.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Receives the actions the feature screens send when they are entered or finish a scan, and records the time of
 * the last one of each under its name.
 */
public class BaseMainService extends Service {

    public static void sendAction(Context context, String action) {
        try {
            context.startService(new Intent(context, BaseMainService.class).setAction(action));
        } catch (RuntimeException ignore) {
            // background start not allowed
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            getSharedPreferences("main_service", MODE_PRIVATE).edit()
                    .putLong(intent.getAction(), System.currentTimeMillis()).apply();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
