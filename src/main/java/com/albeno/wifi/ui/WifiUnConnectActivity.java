/*
 * Screen with two pulsing light views and three buttons: back, settings (opens WifiSettingActivity
 * on top of this screen) and connect (opens WifiListActivity and closes this screen). The
 * settings, connect and back actions each send a SecurityDispatcher event and a ClickTracker
 * click. A Handler starts the light animators from onStart, and onStop clears its pending messages
 * and cancels both animators, so the lights pulse only while the screen is visible.
 */
package com.albeno.wifi.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.albeno.launcher.servicebridge.SecurityDispatcher;
import com.albeno.launcher.analytics.ClickTracker;
import com.albeno.plus.process.ProcessBaseActivity;
import com.albeno.wifi.R;
import com.albeno.wifi.ui.wifilist.WifiListActivity;

public class WifiUnConnectActivity extends ProcessBaseActivity implements View.OnClickListener {

    private View light1, light2;
    private ObjectAnimator animator1, animator2;
    /**
     * Message 1 starts light1's animator and message 2 starts light2's. Each animator is built on
     * first use and then reused; it fades alpha 1 → 0.1 → 1 over 3000 ms and restarts forever.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if(animator1 == null) {
                        animator1 = ObjectAnimator.ofFloat(light1, "alpha", 1f, 0.1f, 1f) .setDuration(3000);
                        animator1.setRepeatMode(ObjectAnimator.RESTART);
                        animator1.setRepeatCount(ObjectAnimator.INFINITE);
                    }
                    animator1.start();
                }break;
                case 2: {
                    if(animator2 == null) {
                        animator2 = ObjectAnimator.ofFloat(light2, "alpha", 1f, 0.1f, 1f) .setDuration(3000);
                        animator2.setRepeatMode(ObjectAnimator.RESTART);
                        animator2.setRepeatCount(ObjectAnimator.INFINITE);
                    }
                    animator2.start();
                }break;
            }
        }
    };

    public static void start(Context context) {
        if(context == null) {
            return;
        }
        Intent intent = new Intent(context, WifiUnConnectActivity.class);
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_unconnect);
        setStatusBarColor(getResources().getColor(R.color.color_wifi_bg_start_color));

        light1 = findViewById(R.id.id_wifi_connect_light1);
        light2 = findViewById(R.id.id_wifi_connect_light2);
        findViewById(R.id.id_wifi_connect_back_btn).setOnClickListener(this);
        findViewById(R.id.id_wifi_connect_setting_btn).setOnClickListener(this);
        findViewById(R.id.id_wifi_connect_connect_btn).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing first keeps repeated onStart calls from queuing duplicate starts. light2 starts
        // at once and light1 500 ms later, so the two 3000 ms pulses stay half a second apart.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing messages stops a pending delayed start from launching light1 after the screen
        // is hidden, for example when the screen stops within 500 ms of starting. cancel halts the
        // infinite repeats.
        handler.removeCallbacksAndMessages(null);
        if(animator1 != null) {
            animator1.cancel();
        }
        if(animator2 != null) {
            animator2.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button goes through onBackPressed, so it logs the same events as the system
        // back key.
        if(id == R.id.id_wifi_connect_back_btn) {
            onBackPressed();
        }else if(id == R.id.id_wifi_connect_setting_btn) {
            SecurityDispatcher.sendEventWithValue(getApplicationContext(), 10593, 1); //wifi无连接点击setting
            ClickTracker.logClick("WifiNoConnectionPage", "Settings", null);
            WifiSettingActivity.start(this);
        }else if(id == R.id.id_wifi_connect_connect_btn) {
            SecurityDispatcher.sendEventWithValue(getApplicationContext(), 10592, 1); //wifi无连接点击connect
            ClickTracker.logClick("WifiNoConnectionPage", "Open", null);
            WifiListActivity.start(this);
            // Connect replaces this screen with the list, while Settings leaves it on the back
            // stack.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SecurityDispatcher.sendEventWithValue(getApplicationContext(), 10598, 1); //wifi无连接点击back
        ClickTracker.logClick("WifiNoConnectionPage", "Back", null);
    }
}
