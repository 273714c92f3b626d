/*
 * Checks a typed password against the hash AppLockPasswordInitActivity stored. On a match it opens
 * the lock list when the target extra is act_main, then closes; otherwise it shows an error and
 * clears the field. The forgot link opens AccountVerifyActivity and leaves this screen open below
 * it.
 */
package com.sellelia.aar.applock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albeno.global.utils.PrefUtils;
import com.sellelia.aar.applock.R;

/**
 * Asks for the app-lock password before the target screen ("act_main": the lock list) opens; its "forgot
 * password" link opens the recovery page.
 */
public class AppLockVerifyPasswordActivity extends Activity implements View.OnClickListener {

    private EditText passwordInput;
    private TextView errorText;

    /**
     * flags go onto the intent unchanged, so a caller can pass for example FLAG_ACTIVITY_NEW_TASK,
     * or 0 for none.
     */
    public static void start(Activity activity, String from, String target, int flags) {
        Intent intent = new Intent(activity, AppLockVerifyPasswordActivity.class);
        intent.addFlags(flags);
        intent.putExtra("extra_from", from);
        intent.putExtra("extra_target", target);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock_verify_password);
        passwordInput = findViewById(R.id.applock_password_input);
        errorText = findViewById(R.id.applock_password_error);
        findViewById(R.id.applock_password_ok).setOnClickListener(this);
        findViewById(R.id.applock_password_forgot).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.applock_password_forgot) {
            startActivity(new Intent(this, AccountVerifyActivity.class));
            return;
        }
        // With no password stored, the null default makes every attempt fail.
        String stored = PrefUtils.getString(this, AppLockPasswordInitActivity.KEY_PASSWORD, null);
        if (stored != null && stored.equals(AppLockPasswordInitActivity.hash(passwordInput.getText().toString()))) {
            // Any other or missing target only closes this screen, uncovering whatever started it.
            if ("act_main".equals(getIntent().getStringExtra("extra_target"))) {
                AppLockMainActivity2.start(this);
            }
            finish();
        } else {
            errorText.setText(R.string.applock_password_wrong);
            errorText.setVisibility(View.VISIBLE);
            // Clearing the field makes the user type the whole password again after a miss.
            passwordInput.setText("");
        }
    }
}
