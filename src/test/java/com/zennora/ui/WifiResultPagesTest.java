/*
 * Robolectric tests that route a Wi-Fi scan result through WifiScanResultNavigator and check the
 * result pages. An empty issue list goes through CommonTransitionActivity to
 * WifiScanNormalResultActivity. A non-empty list goes straight to WifiScanAbnormalResultActivity,
 * with the network name and type list as extras. Helpers lay each page out at 720 by 2400 so
 * RecyclerView rows exist, and read event counts from the stats_recorder preferences.
 */
package com.zennora.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albeno.security.pro.R;
import com.albeno.security.pro.ui.CommonTransitionActivity;
import com.albeno.wifi.ui.WifiSettingActivity;
import com.albeno.wifi.ui.wifilist.WifiListActivity;
import com.android.commonlib.thread.BackgroundLooper;
import com.lib.ads.AdsListener;
import com.promo.ads.AdsLoader;
import com.zennora.WifiScanResultNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.saturn.stark.nativeads.e_2;
import org.saturn.stark.nativeads.o;
import org.saturn.stark.nativeads.s;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WifiResultPagesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Counts are longs keyed by the event number as a decimal string, and 0 when never recorded.
     */
    static long recorded(Context app, int event) {
        return app.getSharedPreferences("stats_recorder", Context.MODE_PRIVATE).getLong(String.valueOf(event), 0);
    }

    /**
     * Each call consumes one intent from the application's queue.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The shown row of the page's card at position, after a layout pass. */
    public static View card(Activity page, int position) {
        // Without a measure and layout pass the RecyclerView binds no rows and findViewByPosition
        // returns null. Every call lays the page out again, so the row is current.
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2400);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.wifi_result_recycler_view);
        return list.getLayoutManager().findViewByPosition(position);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The navigator is handed the scan screen, an Activity, as its context. */
    private void navigate(ArrayList<Integer> types, String wifiName) {
        Activity scan = Robolectric.buildActivity(Activity.class).setup().get();
        new WifiScanResultNavigator(scan).onWifiScanResult(scan, types, wifiName);
    }

    /**
     * Creating the transition activity makes it start the normal result page, which the next pop
     * returns.
     */
    private Activity safePage(String wifiName) {
        navigate(new ArrayList<Integer>(), wifiName);
        // Only create() is run on the transition activity, which is enough for it to start the
        // page.
        Robolectric.buildActivity(CommonTransitionActivity.class, nextStarted()).create();
        Intent page = nextStarted();
        assertEquals(WifiScanNormalResultActivity.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(WifiScanNormalResultActivity.class, page).setup().get();
    }

    /**
     * The page is started directly with no transition, and the types arrive unchanged as
     * key_type_list.
     */
    private Activity riskyPage(Integer... types) {
        navigate(new ArrayList<>(Arrays.asList(types)), "Cafe");
        Intent page = nextStarted();
        assertEquals(WifiScanAbnormalResultActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Cafe", page.getStringExtra("key_name_wifi"));
        assertEquals(Arrays.asList(types), page.getIntegerArrayListExtra("key_type_list"));
        return Robolectric.buildActivity(WifiScanAbnormalResultActivity.class, page).setup().get();
    }

    @Test
    public void safePageShowsWifiNameAndItsSafeCardOpensBatterySaver() {
        Activity page = safePage("Home");
        // This is the same 310 the ad test loads with through AdsLoader.getBigInstance.
        assertEquals(310, ((WifiScanNormalResultActivity) page).getResultType());
        assertEquals("Home", text(card(page, 0), R.id.result_card_title));
        assertEquals(page.getString(com.ui.lib.R.string.string_safe), text(card(page, 0), R.id.result_card_summary));
        // With no ad loaded, card 0 shows the network name as title and the safe text as summary,
        // and the list has three items.
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.wifi_result_recycler_view)).getAdapter().getItemCount());

        // Card 1's button starts BatterySaverActivity by class name and records two events.
        card(page, 1).findViewById(R.id.tv_resolve).performClick();
        assertEquals("com.valdeza.activity.BatterySaverActivity", nextStarted().getComponent().getClassName());
        assertEquals(1, recorded(app, 10462));
        assertEquals(1, recorded(app, 10464));
    }

    @Test
    public void safePageSettingsOpensWifiSettingsAndCloses() {
        Activity page = safePage("Home");
        page.findViewById(R.id.iv_setting).performClick();
        assertEquals(WifiSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertEquals(1, recorded(app, 10603));
    }

    /** Hands the ad SDK stand-in one native ad with the given title for the next request. */
    public static void handInAd(String title) {
        // Only the creative title is set. The ad is queued in HANDED_IN_ADS for the next load.
        e_2 ad = new e_2();
        ad.c = new o();
        ad.c.i = new o.Creative();
        ad.c.i.b = title;
        s.HANDED_IN_ADS.add(ad);
    }

    @Test
    public void loadedAdMakesTheMessageCardWhichOpensWifiList() {
        handInAd("Fast VPN");
        // The listener's callbacks do nothing; the load only has to leave an ad ready for slot
        // 310.
        AdsLoader.getBigInstance(app, 310).loadAd(new AdsListener() {
            public void onLoadStart() { }
            public void onLoadEnd(boolean success) { }
        });
        // Loading runs on BackgroundLooper and posts back to the main looper, so both are drained
        // in that order.
        shadowOf(BackgroundLooper.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        Activity page = safePage("Home");
        // With an ad, card 0's title and summary swap compared with the no-ad page. The suggestion
        // line carries the ad title, and a click opens the Wi-Fi list.
        View message = card(page, 0);
        assertEquals(page.getString(com.ui.lib.R.string.string_safe), text(message, R.id.result_card_title));
        assertEquals("Home", text(message, R.id.result_card_summary));
        assertEquals("Fast VPN", text(message, R.id.result_card_suggestion));
        message.performClick();
        assertEquals(WifiListActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, recorded(app, 10602));
    }

    @Test
    public void riskyPageShowsOneCardPerIssueAndResolveAllOnALoginNetworkOpensLoginPage() {
        // Types 4 and 1 give three items: a summary card with the issue count of 2, then one card
        // per type in order.
        Activity page = riskyPage(4, 1);
        // The cards' buttons share the id tv_resolve; the page's own button ends the page layout.
        ViewGroup content = (ViewGroup) page.findViewById(R.id.wifi_result_recycler_view).getParent();
        View resolveAll = content.getChildAt(content.getChildCount() - 1);
        assertEquals(R.id.tv_resolve, resolveAll.getId());
        assertEquals(page.getString(R.string.string_wifi_security), text(page.getWindow().getDecorView(),
                org.solrirel.R.id.tv_title));
        // Type 4 maps to the login card and type 1 to the menace card.
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.wifi_result_recycler_view)).getAdapter().getItemCount());
        assertEquals(page.getResources().getQuantityString(R.plurals.result_header_issues, 2, 2),
                text(card(page, 0), R.id.result_card_summary));
        assertEquals(page.getString(com.albeno.wifi.R.string.string_wifi_need_login),
                text(card(page, 1), R.id.result_card_title));
        assertEquals(page.getString(com.albeno.wifi.R.string.string_wifi_has_menace_environment),
                text(card(page, 2), R.id.result_card_title));

        // Resolve-all acts on the first type, 4, so it opens a VIEW intent for a login check page
        // and finishes.
        resolveAll.performClick();
        Intent login = nextStarted();
        assertEquals(Intent.ACTION_VIEW, login.getAction());
        assertEquals("https://clients3.google.com/", login.getDataString());
        assertTrue(page.isFinishing());
        assertEquals(1, recorded(app, 10609));
    }

    @Test
    public void riskyCardButtonResolvesByTheFirstTypeAndChoosesCardPerType() {
        // Type 5 maps to the disconnected card, and type 2 also maps to the menace card.
        Activity page = riskyPage(5, 2);
        assertEquals(page.getString(com.albeno.wifi.R.string.string_wifi_disconnected),
                text(card(page, 1), R.id.result_card_title));
        assertEquals(page.getString(com.albeno.wifi.R.string.string_wifi_has_menace_environment),
                text(card(page, 2), R.id.result_card_title));
        // The button sits on the type-2 card but resolves by the first type, 5, opening the Wi-Fi
        // list.
        card(page, 2).findViewById(R.id.tv_resolve).performClick();
        assertEquals(WifiListActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void riskyPageSettingsOpensWifiSettingsAndBackCloses() {
        // The single-type page's settings button opens WifiSettingActivity, finishes and records
        // its event.
        Activity page = riskyPage(3);
        page.findViewById(R.id.iv_setting).performClick();
        assertEquals(WifiSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertEquals(1, recorded(app, 10604));

        // A second page with type 6 stays open until its back button is tapped.
        Activity other = riskyPage(6);
        assertFalse(other.isFinishing());
        other.findViewById(R.id.iv_back).performClick();
        assertTrue(other.isFinishing());
    }
}
