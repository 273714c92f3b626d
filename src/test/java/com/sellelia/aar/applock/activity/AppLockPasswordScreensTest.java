/*
 * Drives three app-lock screens under Robolectric: first-run password setup, the password check,
 * and the list of apps to lock. The setup test first shows that a mismatched confirmation raises
 * the error and stores nothing. It then shows that matching entries with a question and answer
 * store the password, the recovery question and the question recovery type, and then open the lock
 * list. The check test seeds a stored hash, then tries a wrong entry, the forgot link and the
 * right entry. The list test registers two launcher apps, lets the loading loopers run, taps a row
 * and reads the locked set back.
 */
package com.sellelia.aar.applock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albeno.global.utils.PrefUtils;
import com.android.commonlib.thread.BackgroundLooper;
import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.data.AppDataHolder;
import com.sellelia.aar.applock.share.AppLockStore;
import com.sellelia.aar.applock.utils.RecoveryTypeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppLockPasswordScreensTest {

    /**
     * The Robolectric application, used as the Context for preferences, intents and the shadow
     * package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearAppLists() {
        // These static lists are reset after each test so a later test starts without apps loaded
        // by an earlier one.
        AppDataHolder.recommendApps = null;
        AppDataHolder.otherApps = null;
    }

    /**
     * Sets the text directly without key events, which is all the click handlers read.
     */
    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reads the next screen in
     * order; if nothing was started, getComponent fails with a NullPointerException.
     */
    private static String nextScreen(Activity page) {
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void setUpStoresThePasswordAndQuestionThenOpensTheLockList() {
        AppLockPasswordInitActivity page = Robolectric.setupActivity(AppLockPasswordInitActivity.class);
        // "1234" against "4321" must be rejected before anything is saved.
        type(page, R.id.applock_password_input, "1234");
        type(page, R.id.applock_password_confirm, "4321");
        page.findViewById(R.id.applock_password_save).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.applock_password_error).getVisibility());
        // The failed save leaves no password stored.
        assertFalse(AppLockPasswordInitActivity.isPasswordSet(app));

        type(page, R.id.applock_password_confirm, "1234");
        // A question and answer are filled in here, and the assertions below show that this
        // selects the question recovery type.
        type(page, R.id.applock_question_input, "Pet?");
        type(page, R.id.applock_answer_input, "Rex");
        page.findViewById(R.id.applock_password_save).performClick();
        assertTrue(AppLockPasswordInitActivity.isPasswordSet(app));
        // The question is stored in the default PrefUtils store under key_recovery_question.
        assertEquals("Pet?", PrefUtils.getString(app, "key_recovery_question", null));
        assertEquals("recovery_type_question", RecoveryTypeUtils.getRecoveryType(app));
        assertEquals(AppLockMainActivity2.class.getName(), nextScreen(page));
        // Setup finishes itself, so back does not return to it.
        assertTrue(page.isFinishing());
    }

    @Test
    public void checkOpensTheLockListOnlyForTheRightPassword() {
        // Stores the hash in the same form setup would, so the check screen compares the typed
        // entry against it.
        PrefUtils.putString(app, "key_password", AppLockPasswordInitActivity.hash("1234"));
        // extra_target "act_main" picks the lock list as the screen that a right password opens.
        Intent intent = new Intent(app, AppLockVerifyPasswordActivity.class).putExtra("extra_target", "act_main");
        AppLockVerifyPasswordActivity page = Robolectric.buildActivity(AppLockVerifyPasswordActivity.class, intent)
                .setup().get();
        type(page, R.id.applock_password_input, "0000");
        page.findViewById(R.id.applock_password_ok).performClick();
        assertEquals(app.getString(R.string.applock_password_wrong),
                ((TextView) page.findViewById(R.id.applock_password_error)).getText().toString());
        // A wrong entry clears the field and keeps the screen open.
        assertEquals("", ((EditText) page.findViewById(R.id.applock_password_input)).getText().toString());
        assertFalse(page.isFinishing());

        page.findViewById(R.id.applock_password_forgot).performClick();
        assertEquals(AccountVerifyActivity.class.getName(), nextScreen(page));
        type(page, R.id.applock_password_input, "1234");
        page.findViewById(R.id.applock_password_ok).performClick();
        // The AccountVerifyActivity intent was already taken by the previous nextScreen call, so
        // this reads the screen opened by the right password.
        assertEquals(AppLockMainActivity2.class.getName(), nextScreen(page));
        assertTrue(page.isFinishing());
    }

    @Test
    public void lockListLoadsTheAppsAndLocksATappedOne() {
        // Each fake package gets a MAIN/LAUNCHER activity so that it shows up as a launchable app;
        // two are added so the list has exactly two rows.
        for (String pkg : new String[]{"com.whatsapp", "com.example.notes"}) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
        AppLockMainActivity2 page = Robolectric.setupActivity(AppLockMainActivity2.class);
        // The load is queued on the shared background looper and its result reaches the list
        // through the main looper, so the two are idled in that order.
        shadowOf(BackgroundLooper.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.applock_main_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Measuring and laying out at 720x1280 makes the RecyclerView bind its rows; without a
        // layout, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Row 1 is com.example.notes, as the final assertion shows.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppLockStore.init(app);
        assertEquals(Arrays.asList("com.example.notes"), AppLockStore.getLockedApps());
    }
}
