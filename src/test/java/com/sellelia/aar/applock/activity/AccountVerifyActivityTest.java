/*
 * Tests the password-recovery verification page. By default it runs in question mode. It runs in
 * account mode when "key_recovery_type" is "recovery_type_google". open starts the page with
 * optional email and package extras, and text reads a TextView. answer stores a question with the
 * answer "Blue", types a reply and taps confirm. A correct answer or a confirmed account leads to
 * AppLockPasswordInitActivity. Cancelling with a package sends the user home, and stopping records
 * a leave time.
 */
package com.sellelia.aar.applock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albeno.global.utils.PrefUtils;
import com.sellelia.aar.applock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountVerifyActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Either extra may be null. setup drives the page to resumed, so the fields are filled from
     * the extras and preferences.
     */
    private ActivityController<AccountVerifyActivity> open(String email, String pkg) {
        Intent intent = new Intent(app, AccountVerifyActivity.class)
                .putExtra("gp_reset_email", email).putExtra("package_name", pkg);
        return Robolectric.buildActivity(AccountVerifyActivity.class, intent).setup();
    }

    private String text(AccountVerifyActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The stored answer is always "Blue". Only the question and the typed reply vary. Both are
     * stored before the page opens, so it reads them on create.
     */
    private AccountVerifyActivity answer(String question, String answer) {
        PrefUtils.putString(app, "key_recovery_question", question);
        PrefUtils.putString(app, "key_recovery_answer", "Blue");
        AccountVerifyActivity page = open(null, null).get();
        ((EditText) page.findViewById(R.id.security_activity_answer_edittext)).setText(answer);
        page.findViewById(R.id.security_activity_confirm_btn).performClick();
        return page;
    }

    @Test
    public void questionModeShowsTheStoredQuestion() {
        // An empty reply shows the empty-answer error while the question stays visible and the
        // page stays open.
        AccountVerifyActivity page = answer("Favourite colour?", "");
        assertEquals(app.getString(R.string.security_dialog_title), text(page, R.id.account_verify_title));
        assertEquals("Favourite colour?", text(page, R.id.security_activity_question_textview));
        assertEquals(View.VISIBLE, page.findViewById(R.id.security_question_activity_layout).getVisibility());
        assertEquals(app.getString(R.string.security_answer_empty), text(page, R.id.error_activity_textview));
        assertFalse(page.isFinishing());
    }

    @Test
    public void wrongAnswerKeepsThePageAndClearsTheInput() {
        // A wrong reply is expected to show the wrong-answer error, empty the input and start
        // nothing.
        AccountVerifyActivity page = answer("Q?", "red");
        assertEquals(View.VISIBLE, page.findViewById(R.id.error_activity_textview).getVisibility());
        assertEquals(app.getString(R.string.applock_security_answer_wrong), text(page, R.id.error_activity_textview));
        assertEquals("", text(page, R.id.security_activity_answer_edittext));
        assertFalse(page.isFinishing());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void rightAnswerOpensPasswordSetUp() {
        // " blue " matches "Blue". The toast joins two strings with ". " and ends with ".", and
        // password set-up opens with extra_mode 2.
        AccountVerifyActivity page = answer("Q?", " blue ");
        assertEquals(app.getString(R.string.security_answer_correct) + ". "
                + app.getString(R.string.security_answer_correct_proceed) + ".", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AppLockPasswordInitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("extra_mode", 0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void googleModeConfirmsTheAccountBeforePasswordSetUp() {
        // Account mode with an email: the title and content change, and the email appears in the
        // content.
        PrefUtils.putString(app, "key_recovery_type", "recovery_type_google");
        AccountVerifyActivity page = open("me@example.com", null).get();
        assertEquals(app.getString(R.string.reset_password_actionbar_text), text(page, R.id.account_verify_title));
        assertTrue(text(page, R.id.account_verify_content).contains("me@example.com"));
        page.findViewById(R.id.account_verify_btn).performClick();
        // Idling the main looper runs the callbacks posted by the account lookup. Without a
        // "com.google" authenticator, that lookup ends in an auth error toast and the page closes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.applock_gp_error_auth), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());

        // With the authenticator registered, the same tap is expected to lead to password set-up
        // instead.
        shadowOf(AccountManager.get(app)).addAuthenticator("com.google");
        page = open("me@example.com", null).get();
        page.findViewById(R.id.account_verify_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppLockPasswordInitActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void googleModeWithoutAnyAccountOrEmailCloses() {
        PrefUtils.putString(app, "key_recovery_type", "recovery_type_google");
        // With neither an email nor an account, the tap closes the page at once, with no looper
        // idle needed.
        AccountVerifyActivity page = open(null, null).get();
        page.findViewById(R.id.account_verify_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void cancelKeepsTheLockedAppCoveredAndStopNotesTheTime() {
        // The package extra marks a locked app behind this page. Back is expected to finish the
        // page and start a home intent, so that app stays hidden.
        ActivityController<AccountVerifyActivity> controller = open(null, "com.example.locked");
        controller.get().findViewById(R.id.btn_back).performClick();
        assertTrue(controller.get().isFinishing());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // Pausing and stopping the page stores a non-zero "key_last_leave_time".
        controller.pause().stop();
        assertNotEquals(0L, PrefUtils.getLong(app, "key_last_leave_time", 0L));
    }
}
