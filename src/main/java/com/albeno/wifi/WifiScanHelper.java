package com.albeno.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.albeno.wifi.ui.WifiUtils;
import com.albeno.wifi.ui.info.WifiRecord;

import java.util.ArrayList;

/**
 * The Wi-Fi check: reads what Android knows of the connected Wi-Fi network and hands its issue types, with the
 * network's name, to a {@link ScanResultCallback}. Types: 1, 2, 3, 6 threats; 4 the network asks for a login
 * (captive portal); 5 the connection is unstable (not validated); an empty list means safe.
 */
public class WifiScanHelper {

    public interface ScanResultCallback {
        void onWifiScanResult(Context context, ArrayList<Integer> typeList, String wifiName);
    }

    /**
     * Checks the connected Wi-Fi network, keeps its record and hands the result on. Returns false, handing on
     * nothing, when the active network is not Wi-Fi.
     */
    public static boolean scan(Context context, ScanResultCallback callback) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : manager.getNetworkCapabilities(network);
        if (caps == null || !caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return false;
        }
        ArrayList<Integer> types = new ArrayList<>();
        if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)) {
            types.add(4);
        } else if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            types.add(5);
        }
        String name = getWifiName(context);
        keepRecord(context, name, types.size());
        callback.onWifiScanResult(context, types, name);
        return true;
    }

    /** The connected network's name without its quotes, or "" when Android does not tell it. */
    private static String getWifiName(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        return ssid.replace("\"", "");
    }

    /** A network seen again before its record expires counts once more; else its record starts anew. */
    private static void keepRecord(Context context, String name, int issues) {
        WifiRecord record = WifiUtils.loadRecord(context, name);
        if (record == null || record.isExpired(context)) {
            record = new WifiRecord();
            record.key = name;
        } else {
            record.count++;
        }
        record.time = System.currentTimeMillis();
        record.level = issues;
        WifiUtils.saveRecord(context, record);
    }
}
