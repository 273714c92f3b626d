package com.albeno.security.pro;

import android.app.Application;

import com.albeno.launcher.servicebridge.SecurityCallbackImpl;
import com.albeno.launcher.servicebridge.SecurityDispatcher;

/**
 * The program's start: registers the stats bridge so that the events the screens send are recorded.
 */
public class SecurityApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SecurityDispatcher.setCallback(new SecurityCallbackImpl());
    }
}
