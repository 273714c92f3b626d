/*
 * Tests SnsShareDialogActivity: it lists the installed share targets that pass the allow list,
 * adds a QR-code cell after them and shares to the one tapped. When fewer than two targets are
 * found, it falls back to the system share and finishes at once. Targets are registered as
 * ACTION_SEND handlers in the shadow package manager before the activity is built. Started intents
 * are read from the application's shadow, or from the activity's shadow for the QR screen.
 */
package com.albeno.launcher.snsshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.albeno.security.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SnsShareDialogActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Also fills applicationInfo with the package, which the handlers in ShareIntentHelperTest
     * leave out.
     */
    private void install(String pkg) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Share";
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), ri);
    }

    /**
     * Message and subject go into the shared intent; the title and summary go into the dialog's
     * own views.
     */
    private SnsShareDialogActivity open() {
        Intent intent = new Intent(app, SnsShareDialogActivity.class)
                .putExtra("extra_sns_message", "Try this app").putExtra("extra_sns_subject", "Security")
                .putExtra("extra_title", "Tell friends").putExtra("extra_summary", "");
        return Robolectric.buildActivity(SnsShareDialogActivity.class, intent).setup().get();
    }

    @Test
    public void listsInstalledTargetsAndSharesToTheTappedOne() {
        install("com.twitter.android");
        install("com.google.android.gm");
        install("com.example.other");
        SnsShareDialogActivity dialog = open();
        assertEquals("Tell friends", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // With an empty summary the message view shows the sns_share_message string.
        assertEquals(app.getString(R.string.sns_share_message),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        GridView grid = (GridView) dialog.findViewById(R.id.gridView);
        // Three handlers, one of which is not allowed, leave two targets plus the QR cell, which
        // is why the QR cell sits at position 2.
        assertEquals(3, grid.getAdapter().getCount());
        TextView qrLabel = (TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.app_label);
        assertEquals(app.getString(R.string.qr_code), qrLabel.getText().toString());

        String first = ((ResolveInfo) grid.getAdapter().getItem(0)).activityInfo.packageName;
        // Tapping a target starts an ACTION_SEND aimed at its package with the message and
        // subject, then finishes the dialog.
        grid.performItemClick(null, 0, 0);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(first, sent.getPackage());
        assertEquals("Try this app", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Security", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void qrCellOpensTheQrScreenAndCloseCloses() {
        install("com.twitter.android");
        install("com.google.android.gm");
        SnsShareDialogActivity dialog = open();
        ((GridView) dialog.findViewById(R.id.gridView)).performItemClick(null, 2, 2);
        assertEquals(QRCodeActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        // A new dialog is opened because the first one is already finishing after the QR tap.
        dialog = open();
        dialog.findViewById(R.id.btn_close).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void fewerThanTwoTargetsSharesThroughTheSystem() {
        install("com.twitter.android");
        SnsShareDialogActivity dialog = open();
        // With a single target the dialog finishes during setup and instead starts a system share
        // that names no package.
        assertTrue(dialog.isFinishing());
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertNull(sent.getPackage());
        assertEquals("text/plain", sent.getType());
        assertEquals("Try this app", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
