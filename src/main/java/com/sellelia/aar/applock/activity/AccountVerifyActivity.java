/*
 * Lets the user prove who they are before the app-lock password is reset, either by confirming the
 * credentials of a Google account through AccountManager or by answering a stored security
 * question. onCreate reads the reset email and package name extras and uses RecoveryTypeUtils to
 * pick which of the two layouts to bind. After that, clicks drive the check. Success goes through
 * openPasswordInit to the password setup screen. Cancel, back, wrong credentials and errors go
 * through exitVerification, which passes packageName to AppLockManager.onVerifyCanceled and then
 * finishes. In the question mode, errors appear with a shake animation guarded by the animating
 * flag.
 */
package com.sellelia.aar.applock.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonlib.utils.WindowUtils;
import com.sellelia.aar.applock.AppLockManager;
import com.sellelia.aar.applock.R;
import com.albeno.plus.process.ProcessBaseActivity;
import com.albeno.global.utils.PrefUtils;
import com.sellelia.aar.applock.utils.LockStateUtils;
import com.sellelia.aar.applock.utils.RecoveryTypeUtils;
import com.sellelia.aar.applock.utils.SecurityAnswerUtils;
import com.fantasy.core.CoreEnv;
import com.fantasy.manager.ActivityGuard;

import java.io.IOException;
import java.util.Locale;

public class AccountVerifyActivity extends ProcessBaseActivity implements View.OnClickListener {
    private boolean bypassed;
    private LinearLayout topLayout;
    private ImageView backButton;
    private TextView titleText;

    private String gpResetEmail;
    private String packageName;

    private TextView verifyButton;
    private TextView contentText;

    private TextView questionText;
    private EditText answerInput;
    private TextView confirmButton;
    private RelativeLayout questionLayout;
    private TextView errorText;
    private boolean animating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both early returns still call super.onCreate, because an Activity must always call
        // through to it. Neither loads the layout, so every view field stays null in those cases.
        Context stableContext = getApplicationContext();
        boolean safe = ActivityGuard.isEnabled(stableContext);
        if (!ActivityGuard.canLaunch(this, getIntent(), safe, getClass().getName())) {
            this.bypassed = true;
            super.onCreate(savedInstanceState);
            return;
        }
        ActivityGuard.onLaunch(safe, getClass().getName());
        // Any run state other than 0 finishes the activity before a layout is set.
        if (CoreEnv.getRunState(this) != 0) {
            this.bypassed = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_verify2);


        Intent intent = getIntent();
        // Either extra may be absent. A null gpResetEmail changes which account onClick picks, and
        // packageName is passed unchanged to onVerifyCanceled.
        gpResetEmail = intent.getStringExtra("gp_reset_email");
        packageName = intent.getStringExtra("package_name");
        // Any stored recovery type other than "recovery_type_google" falls back to the security
        // question layout.
        if (RecoveryTypeUtils.getRecoveryType(getApplicationContext()).equals(
                "recovery_type_google")) {
            setupRecoveryLayout("recovery_type_google");
        } else {
            setupRecoveryLayout("recovery_type_question");
        }
    }

    /**
     * Binds only the views of the chosen mode and leaves the other mode's fields null. Only that
     * mode's button gets this click listener, so onClick never reaches a branch whose views were
     * not bound.
     */
    private void setupRecoveryLayout(String recoveryType) {
        topLayout = findViewById(R.id.account_verify_top_layout);
        titleText= findViewById(R.id.account_verify_title);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        // Runs on the top layout, so touching any non-EditText view in its tree hides the soft
        // keyboard.
        hideKeyboardOnTouch(topLayout);
        if (recoveryType.equals("recovery_type_question")) {
            questionLayout = findViewById(R.id.security_question_activity_layout);
            questionText = findViewById(R.id.security_activity_question_textview);
            answerInput = findViewById(R.id.security_activity_answer_edittext);
            confirmButton = findViewById(R.id.security_activity_confirm_btn);
            errorText = findViewById(R.id.error_activity_textview);

            titleText.setText(getString(R.string.security_dialog_title));
            questionText.setText(
                    PrefUtils.getString(getApplicationContext(),
                            "key_recovery_question", null));
            questionLayout.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(this);
            // The keyboard is shown for the answer field.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        } else {
            verifyButton = findViewById(R.id.account_verify_btn);
            contentText = findViewById(R.id.account_verify_content);
            verifyButton.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);

            titleText.setText(getString(R.string.reset_password_actionbar_text));
            verifyButton.setOnClickListener(this);

            String content = getString(R.string.applock_gp_forget_password_content_text);
            // Locale.US keeps the formatting of the content string independent of the device
            // locale. The reset email is filled into that string.
            String txt = String.format(Locale.US, content, gpResetEmail);
            contentText.setText(txt);


        }
    }

    /**
     * The request code is not checked. RESULT_OK just finishes, and any other result is handled as
     * a cancel, so it is reported through exitVerification.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            finish();
        } else {
            exitVerification();
        }
    }

    /**
     * 验证通过，跳转到设置密码页面
     */
    final void openPasswordInit() {
        // Finishing after the start takes this screen off the back stack, so back from the setup
        // screen does not return here.
        AppLockPasswordInitActivity.start(this, -1, 2);
        finish();
    }

    /**
     * 验证取消或失败，关闭当前页面
     */
    final void exitVerification() {
        // A RemoteException is swallowed so that the activity still finishes.
        try {
            AppLockManager.getInstance().onVerifyCanceled(packageName);
        } catch (RemoteException ignored) {
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancel instead of a plain finish, so the cancel for packageName is
        // reported.
        exitVerification();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LockStateUtils.onActivityStop(this);
    }

    /**
     * Walks the view tree depth first. EditTexts get no listener, so tapping them can still bring
     * up the keyboard. ViewGroups get the listener and also pass it down to their children.
     */
    private void hideKeyboardOnTouch(View view) {

        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        mgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    // Returning false leaves the touch unconsumed, so the view's own click
                    // handling still runs after the keyboard is hidden.
                    return false;
                }

            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                hideKeyboardOnTouch(innerView);
            }
        }
    }

    /**
     * Only reached in question mode, where errorText has been bound.
     */
    private void showError(String error) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(error);
        doErrorAnim(errorText);
    }

    public void doErrorAnim(View view) {
        // Taps that arrive while a shake is running are ignored. onAnimationEnd clears the flag.
        if (animating) {
            return;
        }
        animating = true;

        // The twelve pixel offsets make eleven linear segments of about 55 ms each over 600 ms,
        // swinging ±20, then ±10, ±5 and ±3, and ending at 0.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX", 0, 20, -20, 20, -20,
                10, -10, 5, -5, 3, -3, 0);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(600);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                animating = false;
            }
        });
        anim.start();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Example: with accounts a@x and b@x and gpResetEmail b@x, the loop picks b@x. With no
        // email, a@x is picked. With an email not on the device, a new Account object for that
        // email is built further down.
        if (i == R.id.account_verify_btn) {
            AccountManager am = AccountManager.get(this);
            Account[] googleAccounts = am.getAccountsByType("com.google");

            Account targetAccount = null;
            if (googleAccounts.length > 0) {
                if (!TextUtils.isEmpty(gpResetEmail)) {
                    for (Account account : googleAccounts) {
                        if (gpResetEmail.equals(account.name)) {
                            targetAccount = account;
                            break;
                        }
                    }
                } else {
                    targetAccount = googleAccounts[0];
                }
            }


            // Only the case with no email and no Google account on the device gives up at once.
            if (targetAccount == null && TextUtils.isEmpty(gpResetEmail)) {
                exitVerification();
                return;
            }
            if (targetAccount == null) {
                targetAccount = new Account(gpResetEmail, "com.google");
            }

            // The activity is passed in, so AccountManager launches the authenticator's own
            // confirmation screen. With a null handler, mCallback runs on the main thread.
            AccountManager.get(this).confirmCredentials(targetAccount, null, this,
                    mCallback, null);

            return;
        }
        if (i == R.id.btn_back) {
            exitVerification();
            return;
        }
        if (i == R.id.security_activity_confirm_btn) {
            String answer = answerInput.getText().toString();
            // Correctness is checked first, so an empty answer shows the empty-answer error only
            // when isAnswerCorrect rejects it.
            if (SecurityAnswerUtils.isAnswerCorrect(getApplicationContext(), answer)) {
                String text = getString(R.string.security_answer_correct)
                        + ". " + getString(R.string.security_answer_correct_proceed)
                        + ".";
                WindowUtils
                        .showToast(Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG));
                openPasswordInit();

            } else if (TextUtils.isEmpty(answer)) {
                showError(getString(R.string.security_answer_empty));
            } else {

                showError(getString(R.string.applock_security_answer_wrong));
                // The field is cleared only after a wrong, non-empty answer.
                answerInput.setText("");
            }
        }
    }

    /**
     * Receives the result of confirmCredentials. Every path ends in exactly one call to
     * openPasswordInit or exitVerification. If KEY_BOOLEAN_RESULT is missing it reads as false,
     * which counts as a failure.
     */
    private AccountManagerCallback<Bundle> mCallback = new AccountManagerCallback<Bundle>() {
        @Override
        public void run(AccountManagerFuture<Bundle> future) {
            try {
                Bundle bundle = future.getResult();
                boolean isOK = bundle.getBoolean(AccountManager.KEY_BOOLEAN_RESULT);
                if (isOK) {
                    openPasswordInit();
                } else {
                    exitVerification();
                }

            } catch (OperationCanceledException e) {
                exitVerification();
            } catch (IOException e) {
                // A network failure shows a short toast before the cancel is reported.
                Toast t = Toast.makeText(AccountVerifyActivity.this, getString(R.string.applock_gp_error_no_network), Toast.LENGTH_SHORT);
                WindowUtils.showToast(t);
                exitVerification();
            } catch (AuthenticatorException e) {
                Toast t = Toast.makeText(AccountVerifyActivity.this, getString(R.string.applock_gp_error_auth), Toast.LENGTH_SHORT);
                WindowUtils.showToast(t);
                exitVerification();
            } catch (Exception e) {
                exitVerification();
            }
        }
    };

}
