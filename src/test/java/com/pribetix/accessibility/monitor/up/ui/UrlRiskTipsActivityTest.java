/*
 * Tests the URL risk warning page. The static start method builds an intent that carries the URL
 * and works from an Application context. The opened page shows the URL, a formatted information
 * line and its own status bar colour. A tap on the layout closes the page and stores a non-zero
 * time under "url_risk_show".
 */
package com.pribetix.accessibility.monitor.up.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.albeno.global.utils.PrefUtils;
import com.albeno.security.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlRiskTipsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startCarriesTheUrlAndWorksFromTheApplication() {
        UrlRiskTipsActivity.start(app, "http://bad.example/login");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("http://bad.example/login", started.getStringExtra("url"));
        // The mask checks only the NEW_TASK bit, so other flags may be set. An Application context
        // can start an activity only with that flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity host = Robolectric.setupActivity(Activity.class);
        // An empty URL is expected to add no "url" extra at all. The started intent is still read
        // from the application's record.
        UrlRiskTipsActivity.start(host, "");
        assertFalse(shadowOf(app).getNextStartedActivity().hasExtra("url"));
    }

    @Test
    public void showsTheUrlAndClosesOnATapRecordingTheTime() {
        Intent intent = new Intent(app, UrlRiskTipsActivity.class).putExtra("url", "http://bad.example/login");
        // setup runs the activity through create, start and resume, so its views are bound before
        // they are read.
        UrlRiskTipsActivity page = Robolectric.buildActivity(UrlRiskTipsActivity.class, intent).setup().get();
        assertEquals("http://bad.example/login", ((TextView) page.findViewById(R.id.tv_url_risk)).getText().toString());
        assertEquals(String.format(app.getString(R.string.string_av_rtp_information), app.getString(R.string.app_name)),
                ((TextView) page.findViewById(R.id.tv_url_rtp)).getText().toString());
        assertEquals(app.getColor(R.color.black_alpha_70), page.getWindow().getStatusBarColor());
        page.findViewById(R.id.rl_url_risk_layout).performClick();
        assertTrue(page.isFinishing());
        // A non-zero stored value shows that the tap recorded a time before the page finished.
        assertNotEquals(0L, PrefUtils.getLong(app, "url_risk_show", 0L));
    }
}
