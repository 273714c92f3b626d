package com.albeno.security.pro;

import android.app.Application;

import com.albeno.av.lib.helper.AvLibInitializer;
import com.albeno.launcher.analytics.SceneReporter;
import com.albeno.launcher.servicebridge.SecurityCallbackImpl;
import com.albeno.launcher.servicebridge.SecurityDispatcher;
import com.albeno.security.pro.cloud.NeptuneEventHandler;
import com.sellelia.aar.applock.AppLockManager;
import com.sellelia.aar.applock.share.AppLockStore;

import org.neptune.Neptune;
import org.saturn.remote.config.PrefsHelper;
import org.welberia.callshow.CallShowManager;
import org.welberia.callshow.prop.CallShowProp;

/**
 * The program's start: registers the stats bridge so that the events the screens send are recorded, gives the
 * app lock's store and manager their context, turns on the user-scene reports its config asks for, starts the
 * scan engine once, starts call show, and hands the cloud-config and remote-config SDKs their callbacks.
 */
public class SecurityApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SecurityDispatcher.setCallback(new SecurityCallbackImpl());
        AppLockStore.init(this);
        AppLockManager.init(this);
        SceneReporter.reportUserScene(this);
        AvLibInitializer.init(this);
        CallShowManager.init(this);
        Neptune.setCallback(this, new NeptuneEventHandler(this));
        PrefsHelper.setOnConfigChangeListener(new PrefsHelper.OnConfigChangeListener() {
            @Override
            public void onConfigChanged(String key) {
                CallShowProp.getInstance(SecurityApplication.this).onConfigChanged(key);
            }
        });
    }
}
