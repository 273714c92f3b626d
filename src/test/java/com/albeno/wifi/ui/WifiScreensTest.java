/*
 * Covers the Wi-Fi scan flow and its follow-up screens under Robolectric. onWifi fakes an active
 * Wi-Fi connection named Cafe through the shadow connectivity and Wi-Fi managers, scan builds
 * WifiScanActivity, and nextStarted takes the next activity the app tried to start, so each test
 * checks where the scan sent the user and with which extras. Other tests drive the no-connection
 * page's buttons and pulsing lights, the nearby network list, and the per-network WifiRecord kept
 * in the SP_WIFI_INFO preferences.
 */
package com.albeno.wifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.albeno.security.pro.ui.CommonTransitionActivity;
import com.albeno.wifi.R;
import com.albeno.wifi.ui.info.WifiRecord;
import com.albeno.wifi.ui.wifilist.WifiListActivity;
import com.android.commonlib.thread.BackgroundLooper;
import com.zennora.ui.WifiResultPagesTest;
import com.zennora.ui.WifiScanAbnormalResultActivity;
import com.zennora.ui.WifiScanNormalResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WifiScreensTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Reads the count stored for an event number in the stats_recorder preferences; 0 means the
     * event was never recorded.
     */
    private long recorded(int event) {
        return app.getSharedPreferences("stats_recorder", Context.MODE_PRIVATE).getLong(String.valueOf(event), 0);
    }

    /**
     * Each call consumes one started intent, so calls must follow the order in which the
     * activities were started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Connects the device to Wi-Fi "Cafe" with the given capabilities. */
    private void onWifi(int... capabilities) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // Marks the active network as connected Wi-Fi; the capabilities built below are attached
        // to that same active network.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Only the listed capabilities are added, so a call with none gives a Wi-Fi network that
        // is neither validated nor a captive portal.
        for (int capability : capabilities) shadowOf(caps).addCapability(capability);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), caps);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is set in quotes, as Android reports it, while the tests expect the bare name
        // Cafe in extras and record keys.
        shadowOf(info).setSSID("\"Cafe\"");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    private Activity scan() {
        // setup runs the activity through create, start and resume, so the scan has already chosen
        // its next page when the activity is returned.
        return Robolectric.buildActivity(WifiScanActivity.class).setup().get();
    }

    @Test
    public void scanWithoutWifiOpensNoConnectionPage() {
        Activity scan = scan();
        // With no connection faked, the scan goes straight to the no-connection page and finishes
        // itself.
        assertEquals(WifiUnConnectActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void scanOnCaptivePortalOpensRiskyPageWithLoginType() {
        onWifi(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL);
        assertTrue(scan().isFinishing());
        Intent page = nextStarted();
        assertEquals(WifiScanAbnormalResultActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Cafe", page.getStringExtra("key_name_wifi"));
        // A captive portal yields issue type 4 as the single entry.
        assertEquals(Collections.singletonList(4), page.getIntegerArrayListExtra("key_type_list"));
    }

    @Test
    public void issueTypesFollowNetworkStateAndTheRecordCountsRepeatVisits() {
        onWifi(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        scan();
        // A validated network goes through the transition activity, which carries the real result
        // page as a parcelable extra.
        Intent transition = nextStarted();
        assertEquals(CommonTransitionActivity.class.getName(), transition.getComponent().getClassName());
        Intent target = transition.getParcelableExtra("extra_target_intent");
        assertEquals(WifiScanNormalResultActivity.class.getName(), target.getComponent().getClassName());
        // The first visit to Cafe leaves the record's count at 0.
        assertEquals(0, WifiUtils.loadRecord(app, "Cafe").count);

        // Reconnecting with no capabilities, the same network gives issue type 5, and the record
        // now shows one repeat visit at level 1.
        onWifi();
        scan();
        assertEquals(Collections.singletonList(5), nextStarted().getIntegerArrayListExtra("key_type_list"));
        WifiRecord record = WifiUtils.loadRecord(app, "Cafe");
        assertEquals(1, record.count);
        assertEquals(1, record.level);
    }

    @Test
    public void scanAsksForTheSafePagesAdsWhichShowAsItsAdCard() {
        // Hands in an ad titled Fast VPN before the scan, so the scan's request for the safe
        // page's ads can be filled.
        WifiResultPagesTest.handInAd("Fast VPN");
        onWifi(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        scan();
        // Drains the background and then the main looper so the ad load started by the scan is
        // done before the result page is built.
        shadowOf(BackgroundLooper.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // Creating the transition activity makes it start the result page, which the next
        // nextStarted call returns.
        Robolectric.buildActivity(CommonTransitionActivity.class, nextStarted()).create();
        Activity page = Robolectric.buildActivity(WifiScanNormalResultActivity.class, nextStarted()).setup().get();
        // Card 1 on the normal result page holds the ad, identified by its title.
        assertEquals("Fast VPN", WifiResultPagesTest.text(WifiResultPagesTest.card(page, 1),
                com.albeno.security.pro.R.id.result_card_title));
    }

    /** Runs the main looper for ms, in frame-sized steps so that the animations move. */
    private static void run(int ms) {
        // For 400 ms this is 8 steps of 50 ms, so each animation frame has a chance to run.
        for (int t = 0; t < ms; t += 50) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void noConnectionLightsPulseOffsetWhileVisible() {
        // Paused, the Choreographer lets animation frames advance only as run moves the main
        // looper's clock, so the alpha values depend on the run calls.
        ShadowChoreographer.setPaused(true);
        ActivityController<WifiUnConnectActivity> controller =
                Robolectric.buildActivity(WifiUnConnectActivity.class).setup();
        View light1 = controller.get().findViewById(R.id.id_wifi_connect_light1);
        View light2 = controller.get().findViewById(R.id.id_wifi_connect_light2);
        run(400);
        // After 400 ms the first light is fully on while the second is dimmed, which shows the two
        // pulses are offset.
        assertEquals(1f, light1.getAlpha(), 0f);
        assertTrue(light2.getAlpha() < 1f);
        run(400);
        // Another 400 ms dims the first light as well.
        assertTrue(light1.getAlpha() < 1f);

        // Once the page is stopped, the second light's alpha must not change over a further 400
        // ms, so the pulse halts while the page is not visible.
        controller.stop();
        float stopped = light2.getAlpha();
        run(400);
        assertEquals(stopped, light2.getAlpha(), 0f);
    }

    @Test
    public void noConnectionConnectOpensWifiListAndCloses() {
        Activity page = Robolectric.buildActivity(WifiUnConnectActivity.class).setup().get();
        page.findViewById(R.id.id_wifi_connect_connect_btn).performClick();
        assertEquals(WifiListActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(page.isFinishing());
        // Each button records one event under its own number: 10592 for connect, 10593 for
        // settings and 10598 for back.
        assertEquals(1, recorded(10592));
    }

    @Test
    public void noConnectionSettingsOpensWifiSettingsAndStays() {
        Activity page = Robolectric.buildActivity(WifiUnConnectActivity.class).setup().get();
        page.findViewById(R.id.id_wifi_connect_setting_btn).performClick();
        assertEquals(WifiSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Unlike connect, the settings button leaves the page open.
        assertFalse(page.isFinishing());
        assertEquals(1, recorded(10593));
    }

    @Test
    public void noConnectionBackClosesWithOneEvent() {
        Activity page = Robolectric.buildActivity(WifiUnConnectActivity.class).setup().get();
        page.findViewById(R.id.id_wifi_connect_back_btn).performClick();
        assertTrue(page.isFinishing());
        assertEquals(1, recorded(10598));
    }

    @Test
    public void wifiListShowsNearbyNetworksAndOpensSystemWifiSettings() {
        ScanResult result = new ScanResult();
        result.SSID = "Library";
        result.level = -60;
        // A single nearby network, Library at -60 dBm, is the only scan result.
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Arrays.asList(result));
        WifiListActivity.start(app);
        Activity list = Robolectric.buildActivity(WifiListActivity.class, nextStarted()).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.id_wifi_list);
        // The row text is the string_wifi_list_row format filled with the SSID and the level.
        assertEquals(list.getString(R.string.string_wifi_list_row, "Library", -60), rows.getAdapter().getItem(0));

        // Tapping a row and pressing the settings button both open the system Wi-Fi settings by
        // action.
        rows.performItemClick(null, 0, 0);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());
        list.findViewById(R.id.id_wifi_list_settings_btn).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void recordExpiresAfterFiveDaysWhenUnfamiliarElseFifteen() {
        WifiRecord record = new WifiRecord();
        record.time = System.currentTimeMillis() - Duration.ofDays(6).toMillis();
        // Count 0 and 6 days old is past the 5-day limit; count 1 at 6 days is within 15 days; at
        // 16 days it is past 15 and expired again.
        assertTrue(record.isExpired(app));
        record.count = 1;
        assertFalse(record.isExpired(app));
        record.time = System.currentTimeMillis() - Duration.ofDays(16).toMillis();
        assertTrue(record.isExpired(app));
    }

    @Test
    public void recordsAreStoredAsTimeCountLevelPerKey() {
        WifiRecord record = new WifiRecord();
        record.key = "k";
        record.time = 1000;
        record.count = 3;
        record.level = 2;
        WifiUtils.saveRecord(app, record);
        // Stored as time, count and level joined by commas under the record's key.
        assertEquals("1000,3,2", app.getSharedPreferences("SP_WIFI_INFO", 0).getString("k", null));
        WifiRecord loaded = WifiUtils.loadRecord(app, "k");
        assertEquals(1000, loaded.time);
        assertEquals(3, loaded.count);
        assertEquals(2, loaded.level);

        // A record with an empty key is not written at all.
        record.key = "";
        WifiUtils.saveRecord(app, record);
        assertFalse(app.getSharedPreferences("SP_WIFI_INFO", 0).contains(""));
        // A stored value that does not split into the three fields loads as null.
        app.getSharedPreferences("SP_WIFI_INFO", 0).edit().putString("bad", "x").commit();
        assertNull(WifiUtils.loadRecord(app, "bad"));
    }
}
