package com.albeno.security.pro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A screen without a layout that opens the result page it is handed and closes.
 */
public class CommonTransitionActivity extends Activity {

    private static final String EXTRA_TARGET_INTENT = "extra_target_intent";

    /** Whether the rate card was shown on a result page during this process. */
    public static boolean rateCardShown;

    public static void start(Context ctx, Intent target) {
        Intent intent = new Intent(ctx, CommonTransitionActivity.class);
        intent.putExtra(EXTRA_TARGET_INTENT, target);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent target = getIntent().getParcelableExtra(EXTRA_TARGET_INTENT);
        if (target != null) {
            startActivity(target);
        }
        finish();
    }
}
