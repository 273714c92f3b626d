/*
 * Scan result callback that opens a result page, passing the Wi-Fi name in a bundle under
 * "key_name_wifi". A null or empty problem list opens the normal page through
 * CommonTransitionActivity. Otherwise the list is added under "key_type_list" and the abnormal
 * page is started with it.
 */
package com.zennora;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.albeno.security.pro.ui.CommonTransitionActivity;
import com.albeno.wifi.WifiScanHelper;
import com.zennora.ui.WifiScanAbnormalResultActivity;
import com.zennora.ui.WifiScanNormalResultActivity;

import java.util.ArrayList;

/**
 * Re-routes the Wi-Fi scan result to the correct result page according to the
 * result.
 */
public final class WifiScanResultNavigator implements
                                           WifiScanHelper.ScanResultCallback {

    /**
     * Set by the constructor; the callback starts pages with the context passed to it instead.
     */
    private Context context;

    public  WifiScanResultNavigator(Context context) {
        this.context = context;
    }

    @Override
    public final void onWifiScanResult(Context context, ArrayList<Integer> typeList,
                                       String wifiName) {
        Bundle bundle = new Bundle();
        bundle.putString("key_name_wifi", wifiName);
        if (typeList == null || typeList.isEmpty()) {
            Intent intent = new Intent(context, WifiScanNormalResultActivity.class);
            intent.putExtras(bundle);
            CommonTransitionActivity.start(context, intent);
        } else {
            bundle.putIntegerArrayList("key_type_list", typeList);
            WifiScanAbnormalResultActivity.start(context, bundle);
        }
    }
}
