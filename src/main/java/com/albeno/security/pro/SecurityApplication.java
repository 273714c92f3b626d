package com.albeno.security.pro;

import android.app.Application;

import com.albeno.av.lib.helper.AvLibInitializer;
import com.albeno.launcher.analytics.SceneReporter;
import com.albeno.launcher.servicebridge.SecurityCallbackImpl;
import com.albeno.launcher.servicebridge.SecurityDispatcher;

/**
 * The program's start: registers the stats bridge so that the events the screens send are recorded, turns on
 * the user-scene reports its config asks for and starts the scan engine once.
 */
public class SecurityApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SecurityDispatcher.setCallback(new SecurityCallbackImpl());
        SceneReporter.reportUserScene(this);
        AvLibInitializer.init(this);
    }
}
