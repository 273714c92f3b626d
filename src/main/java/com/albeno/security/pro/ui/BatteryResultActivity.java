package com.albeno.security.pro.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.albeno.security.pro.R;

/**
 * The battery saver's result: how many minutes of battery life the freeze gained.
 */
public class BatteryResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_result);
        int minutes = getIntent().getIntExtra("EXTRA_MINUTES_EXTENDED", 0);
        ((TextView) findViewById(R.id.battery_result_text)).setText(
                getString(R.string.string_battery_result_minutes, minutes));
    }
}
