/*
 * Shows the app-lock intro screen. start and startWithSource launch it in a fresh task, with an
 * optional source tag. onCreate runs the same launch checks as the other lock screens, binds the
 * entry button, stores the source and sends an action through BaseMainService. Tapping the button
 * sends the user to password verification if a password exists, otherwise to the main lock screen,
 * then fires event 1062 and finishes. canEnter and setCanEnter keep a preference flag that
 * defaults to true.
 */
package com.sellelia.aar.applock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sellelia.aar.applock.R;
import com.albeno.plus.process.ProcessBaseActivity;
import com.albeno.global.utils.PrefUtils;
import com.albeno.launcher.servicebridge.SecurityDispatcher;
import com.fantasy.core.CoreEnv;
import com.fantasy.manager.ActivityGuard;
import com.albeno.security.pro.service.BaseMainService;
import com.albeno.security.pro.ui.ActivityNavigator;

/**
 * 应用锁 引导页
 */
public class AppLockEntryActivity extends ProcessBaseActivity implements View.OnClickListener {
    private boolean bypassed;
    private String fromSource;

    public static void start(Context context) {
        startWithSource(context, null);
    }

    public static void startWithSource(Context context, String from) {
        // A null context makes the call a silent no-op.
        if (context == null) {
            return;
        }
        final Intent starter = new Intent(context, AppLockEntryActivity.class);
        // NEW_TASK lets a context that is not an Activity start this screen, and with CLEAR_TASK
        // any activities already in the target task are cleared first.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A null or empty source adds no extra, so fromSource stays null in onCreate.
        if (!TextUtils.isEmpty(from)) {
            starter.putExtra("extra_from", from);
        }
        context.startActivity(starter);
    }

    public static boolean canEnter(Context context) {
        // This returns true until setCanEnter(false) has been stored.
        return PrefUtils.getBoolean(context, "key_can_entry", true);
    }

    public static void setCanEnter(Context context, boolean canEnter) {
        PrefUtils.putBoolean(context, "key_can_entry", canEnter);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Context stableContext = getApplicationContext();
        boolean safe = ActivityGuard.isEnabled(stableContext);
        // Either early return skips the layout and the BaseMainService action.
        if (!ActivityGuard.canLaunch(this, getIntent(), safe, getClass().getName())) {
            this.bypassed = true;
            super.onCreate(savedInstanceState);
            return;
        }
        ActivityGuard.onLaunch(safe, getClass().getName());
        if (CoreEnv.getRunState(this) != 0) {
            this.bypassed = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock_entry);
        setStatusBarColor(getResources().getColor(
                R.color.applock_entry_start));
        findViewById(R.id.applock_entry_btn).setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            fromSource = intent.getStringExtra("extra_from");
        }

        BaseMainService.sendAction(this, "com.albeno.security.pro.enter.applock");
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.applock_entry_btn) {
            boolean hasPwd = AppLockPasswordInitActivity.isPasswordSet(getApplicationContext());
            if (hasPwd) {
                AppLockVerifyPasswordActivity.start(this,
                        "act_entry", "act_main", Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                // With no password set and the "from_setting" source, nothing new is started and
                // the screen simply closes.
                if (!"from_setting".equals(fromSource)) {
                    AppLockMainActivity2.start(this);
                }
            }
            // The event and finish run whichever branch was taken.
            SecurityDispatcher.sendEvent(this, 1062);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Goes home first, then lets the default back handling finish the screen.
        ActivityNavigator.backToHome(this, -1);
        super.onBackPressed();
    }
}
