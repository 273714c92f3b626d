package com.albeno.security.pro.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.albeno.security.pro.R;
import com.pribetix.taskmanager.processclear.ProcessClearUtils;
import com.sellelia.aar.applock.usage.UsageAccessHelper;
import com.valdeza.activity.BatterySaverActivity;

/**
 * Explains why the battery saver needs usage access and opens its settings; once access is granted it opens the
 * battery saver.
 */
public class BatterySaverPermissionGuideActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_permission_guide);
        findViewById(R.id.battery_permission_guide_btn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ProcessClearUtils.hasPermission(this)) {
            BatterySaverActivity.start(this);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        UsageAccessHelper.openUsageAccessSettings(this);
    }
}
