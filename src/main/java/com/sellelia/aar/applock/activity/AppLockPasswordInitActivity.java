/*
 * Lets the user choose the app-lock password. A tap on save checks the two entries and stores only
 * the hash under KEY_PASSWORD. When a question and an answer are both typed, it also stores them
 * and sets recovery to the question. It then returns RESULT_OK, opens the lock list and closes.
 * The verify screen reuses KEY_PASSWORD and hash, so both must stay in step with it.
 */
package com.sellelia.aar.applock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albeno.global.utils.PrefUtils;
import com.albeno.security.pro.util.Md5Util;
import com.sellelia.aar.applock.R;

/**
 * Sets the app-lock password (mode 1: first set-up, 2: reset after recovery), with an optional security
 * question for recovery, then opens the lock list.
 */
public class AppLockPasswordInitActivity extends Activity implements View.OnClickListener {

    static final String KEY_PASSWORD = "key_password";

    private EditText passwordInput;
    private EditText confirmInput;
    private EditText questionInput;
    private EditText answerInput;
    private TextView errorText;

    public static boolean isPasswordSet(Context context) {
        return !TextUtils.isEmpty(PrefUtils.getString(context, KEY_PASSWORD, null));
    }

    /** A negative request code starts the screen without waiting for a result. */
    public static void start(Activity activity, int requestCode, int mode) {
        Intent intent = new Intent(activity, AppLockPasswordInitActivity.class).putExtra("extra_mode", mode);
        // With requestCode 5, the caller's onActivityResult gets 5 with RESULT_OK after a save, or
        // the default RESULT_CANCELED if the user backs out.
        if (requestCode < 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    static String hash(String password) {
        // getBytes uses the platform default charset. The verify screen compares this string with
        // the stored one, so any change here makes existing passwords fail.
        return Md5Util.md5OfBytes(password.getBytes());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock_password_init);
        passwordInput = findViewById(R.id.applock_password_input);
        confirmInput = findViewById(R.id.applock_password_confirm);
        questionInput = findViewById(R.id.applock_question_input);
        answerInput = findViewById(R.id.applock_answer_input);
        errorText = findViewById(R.id.applock_password_error);
        findViewById(R.id.applock_password_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String password = passwordInput.getText().toString();
        if (password.isEmpty() || !password.equals(confirmInput.getText().toString())) {
            errorText.setText(R.string.applock_password_mismatch);
            errorText.setVisibility(View.VISIBLE);
            return;
        }
        // The password is not trimmed, unlike the question and answer, so spaces count.
        PrefUtils.putString(this, KEY_PASSWORD, hash(password));
        String question = questionInput.getText().toString().trim();
        String answer = answerInput.getText().toString().trim();
        // If either is empty after trimming, any earlier question, answer and recovery type stay
        // as they were.
        if (!question.isEmpty() && !answer.isEmpty()) {
            PrefUtils.putString(this, "key_recovery_question", question);
            PrefUtils.putString(this, "key_recovery_answer", answer);
            PrefUtils.putString(this, "key_recovery_type", "recovery_type_question");
        }
        setResult(RESULT_OK);
        AppLockMainActivity2.start(this);
        finish();
    }
}
