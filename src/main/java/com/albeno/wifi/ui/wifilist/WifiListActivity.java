/*
 * Lists the networks from the Wi-Fi manager's latest scan results as text rows of name and signal
 * level, built once in onCreate. When no row is made, the list shows its empty view. Tapping any
 * row, or the settings button, only opens the system Wi-Fi settings; which row was tapped is not
 * used.
 */
package com.albeno.wifi.ui.wifilist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.albeno.plus.process.ProcessBaseActivity;
import com.albeno.wifi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The nearby Wi-Fi networks Android last found, with their signal; a network or the button opens Android's
 * Wi-Fi settings to connect.
 */
public class WifiListActivity extends ProcessBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    public static void start(Context context) {
        // A null context makes start do nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WifiListActivity.class);
        // A context that is not an Activity has no task to join, so NEW_TASK is needed to start
        // from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_list);
        setStatusBarColor(getResources().getColor(R.color.color_primary_blue));
        List<String> rows = new ArrayList<>();
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing Wi-Fi service gives null results, which are treated like an empty scan. The
        // rows are not refreshed after onCreate.
        List<ScanResult> results = wifi == null ? null : wifi.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                // Results with an empty name are skipped, so there can be fewer rows than results.
                if (!TextUtils.isEmpty(result.SSID)) {
                    rows.add(getString(R.string.string_wifi_list_row, result.SSID, result.level));
                }
            }
        }
        ListView list = findViewById(R.id.id_wifi_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // Shown when rows is empty, for example with no results or only unnamed networks.
        list.setEmptyView(findViewById(R.id.id_wifi_list_empty));
        list.setOnItemClickListener(this);
        findViewById(R.id.id_wifi_list_settings_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        openWifiSettings();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openWifiSettings();
    }

    private void openWifiSettings() {
        // If no settings screen handles the intent, the exception is caught and the tap does
        // nothing.
        try {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
