package com.albeno.wifi.ui;

import android.os.Bundle;

import com.albeno.plus.process.ProcessBaseActivity;
import com.albeno.security.pro.util.InterstitialAdUtil;
import com.albeno.wifi.R;
import com.albeno.wifi.WifiScanHelper;
import com.zennora.WifiScanResultNavigator;

/**
 * The Wi-Fi check's entry (the desktop shortcut opens it): checks the connected network and opens its result
 * page, or the no-connection page when the device is not on Wi-Fi.
 */
public class WifiScanActivity extends ProcessBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_scan);
        InterstitialAdUtil.showInterstitialAd(getApplicationContext(), 310, null, null, null);
        if (!WifiScanHelper.scan(this, new WifiScanResultNavigator(this))) {
            WifiUnConnectActivity.start(this);
        }
        finish();
    }
}
