package com.selritec.cache.scanner.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.commonlib.util.SizeFormatter;
import com.selritec.cache.R;

/**
 * The end of a junk clean: shows the size freed ({@code junk_size}) or that there was nothing to clean, the
 * system cache line when that entry was chosen, and a Done button that closes it.
 */
public class RubbishCleanProgressActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rubbish_clean_progress);
        Intent intent = getIntent();
        long junkSize = intent.getLongExtra("junk_size", 0);
        ((TextView) findViewById(R.id.clean_result)).setText(junkSize > 0
                ? getString(R.string.junk_cleaned_size, SizeFormatter.format(junkSize))
                : getString(R.string.junk_already_clean));
        if (intent.getBooleanExtra("INTENT_EXTRA_IS_SYS_CACHE_SELECTED", false)) {
            TextView sysCache = findViewById(R.id.clean_sys_cache);
            sysCache.setText(getString(R.string.junk_system_cache_size,
                    SizeFormatter.format(intent.getLongExtra("INTENT_EXTRA_TOTAL_SYS_CACHE", 0))));
            sysCache.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.clean_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
