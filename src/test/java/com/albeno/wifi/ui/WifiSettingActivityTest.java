/*
 * Tests the Wi-Fi settings screen: a two-row list holding the protection switch and a shortcut
 * row, the stored switch state, pinning a shortcut to the scan screen, counting opens from the
 * notification, and the back button. settings() opens the screen with the intent
 * WifiSettingActivity.start builds, and row lays out the RecyclerView so its view holders exist
 * before they are looked up.
 */
package com.albeno.wifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.support.v7.widget.RecyclerView;

import com.albeno.global.utils.PrefUtils;
import com.albeno.wifi.R;
import com.albeno.wifi.ui.list.holder.RtpViewHolder;
import com.albeno.wifi.ui.list.holder.ShortcutViewHolder;
import com.ui.lib.customview.CommonSwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiSettingActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Count stored for an event number in stats_recorder, 0 if it was never recorded.
     */
    private long recorded(int event) {
        return app.getSharedPreferences("stats_recorder", Context.MODE_PRIVATE).getLong(String.valueOf(event), 0);
    }

    private Activity settings(Intent intent) {
        return Robolectric.buildActivity(WifiSettingActivity.class, intent).setup().get();
    }

    private Activity settings() {
        // start only leaves the intent on the shadow application; the activity is then built from
        // that intent.
        WifiSettingActivity.start(app);
        return settings(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static RecyclerView.ViewHolder row(Activity page, int position) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.id_wifi_setting_recyclerView);
        // RecyclerView creates view holders during layout, so it is measured and laid out at 720
        // by 1280 first; otherwise findViewHolderForAdapterPosition finds nothing.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsTheProtectionSwitchAndTheShortcutRow() {
        Activity page = settings();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.id_wifi_setting_recyclerView);
        // Exactly two rows: position 0 is the protection switch and position 1 the shortcut.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(row(page, 0) instanceof RtpViewHolder);
        assertTrue(row(page, 1) instanceof ShortcutViewHolder);
    }

    @Test
    public void protectionRowFlipsTheStoredSwitch() {
        Activity page = settings();
        CommonSwitchButton toggle = (CommonSwitchButton) page.findViewById(R.id.id_wifi_rtp_switch);
        // The switch starts off when nothing is stored.
        assertFalse(toggle.isChecked());
        // A click anywhere on row 0 toggles the switch and stores the new state; the second check
        // uses default true, so an unwritten key would fail it.
        row(page, 0).itemView.performClick();
        assertTrue(toggle.isChecked());
        assertTrue(PrefUtils.getBoolean(app, "SP_WIFI_RTP_OPEN_STATUS", false));
        row(page, 0).itemView.performClick();
        assertFalse(PrefUtils.getBoolean(app, "SP_WIFI_RTP_OPEN_STATUS", true));
    }

    @Test
    public void shortcutRowAsksForAPinnedShortcutToTheScanScreen() {
        Activity page = settings();
        row(page, 1).itemView.performClick();
        // A success toast is shown once the pin has been requested.
        assertEquals(page.getString(R.string.string_wifi_create_succ), ShadowToast.getTextOfLatestToast());
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        // The pinned shortcut has a fixed id, opens WifiScanActivity and is labelled with
        // string_wifi_security.
        assertEquals("shortcut_key_wifi_scan", pinned.get(0).getId());
        assertEquals(WifiScanActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
        assertEquals(page.getString(R.string.string_wifi_security), pinned.get(0).getShortLabel().toString());
        // Event 10591 is recorded once for the shortcut request.
        assertEquals(1, recorded(10591));
    }

    @Test
    public void openingFromTheNotificationIsCounted() {
        settings();
        // Opening through start adds nothing to event 10600; only the from extra set to
        // FROM_NOTIFICATION counts it.
        assertEquals(0, recorded(10600));
        settings(new Intent(app, WifiSettingActivity.class).putExtra("from", "FROM_NOTIFICATION"));
        assertEquals(1, recorded(10600));
    }

    @Test
    public void backButtonCloses() {
        Activity page = settings();
        page.findViewById(R.id.id_wifi_setting_back_btn).performClick();
        // Pressing the back button finishes the screen.
        assertTrue(page.isFinishing());
    }
}
