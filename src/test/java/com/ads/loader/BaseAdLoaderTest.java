/*
 * Tests OneTapBoostAdLoader under Robolectric: a load with no fill, a load that takes a handed-in
 * ad into its cache, the order and expiry of cached ads, and its fixed settings. Before each test
 * a callback is installed on SecurityDispatcher that records every value event as "code=value", so
 * each test can assert exactly which events a load sent. The loader's asynchronous work only runs
 * when the test idles the background looper and then the main looper.
 */
package com.ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.albeno.launcher.servicebridge.SecurityCallback;
import com.albeno.launcher.servicebridge.SecurityDispatcher;
import com.android.commonlib.thread.BackgroundLooper;
import com.lib.ads.AdsListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.saturn.stark.nativeads.e_2;
import org.saturn.stark.nativeads.o;
import org.saturn.stark.nativeads.s;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseAdLoaderTest {

    /**
     * Listener that logs each callback as a string, so a test can compare the whole call sequence
     * with a single toString().
     */
    static final class Recorder implements AdsListener {
        final List<String> calls = new ArrayList<>();
        public void onLoadStart() { calls.add("start"); }
        public void onLoadEnd(boolean success) { calls.add("end " + success); }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the callback installed in recordEvents; a new list per test instance keeps events
     * from leaking between tests.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void recordEvents() {
        // Replaces the process-wide callback; only onEventWithValue records anything, so plain
        // events and flushes never show up in the assertions.
        SecurityDispatcher.setCallback(new SecurityCallback() {
            public void onEventWithValue(Context context, int event, int val) { events.add(event + "=" + val); }
            public void onEvent(Context context, int event) { }
            public void onFlush() { }
        });
    }

    static void idle() {
        // Background first, so that whatever that work posts to the main thread is run by the
        // second idle within the same call.
        shadowOf(BackgroundLooper.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds an ad whose nested price field is the float given; PriceComparator ranks on it, as
     * the ordering test shows with 2f ahead of 1f.
     */
    static e_2 ad(float price) {
        e_2 ad = new e_2();
        ad.c = new o();
        ad.c.p = price;
        ad.c.i = new o.Creative();
        ad.c.i.b = "title";
        return ad;
    }

    @Test
    public void loadWithoutFillTellsListener() {
        Recorder listener = new Recorder();
        new OneTapBoostAdLoader(app).loadAd(listener);
        idle();
        // With nothing to load, the listener sees the start and then an end with false.
        assertEquals("[start, end false]", listener.calls.toString());
        assertEquals("[10062=1]", events.toString());
    }

    @Test
    public void handedInAdIsCachedAndHandedOutOnce() {
        OneTapBoostAdLoader loader = new OneTapBoostAdLoader(app);
        // The ad must be handed in before loadAd so that the first load finds it and ends with
        // true.
        s.HANDED_IN_ADS.add(ad(1f));
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        loader.loadAd(first);
        idle();
        // A second load while an ad is already cached reaches no listener at all, which the empty
        // second.calls asserts.
        loader.loadAd(second);
        idle();
        assertEquals("[start, end true]", first.calls.toString());
        assertEquals("[]", second.calls.toString());
        // Counting leaves the cache alone; polling removes the ad, so the count goes from 1 to 0.
        assertEquals(1, loader.countValidAds());
        assertEquals(1, loader.pollValidAds().size());
        assertEquals(0, loader.countValidAds());
        assertEquals("[10061=1, 10059=1]", events.toString());
    }

    @Test
    public void bestPricedValidAdGoesFirstAndExpiredIsDropped() {
        OneTapBoostAdLoader loader = new OneTapBoostAdLoader(app);
        e_2 cheap = ad(1f);
        e_2 dear = ad(2f);
        e_2 expired = ad(3f);
        // With e set to true the ad stops counting as valid, so of the three ads only two are
        // counted.
        expired.e = true;
        loader.ads.addAll(Arrays.asList(cheap, expired, dear));
        // The test sorts the list itself before polling, because pollValidAds hands out the list's
        // head first.
        Collections.sort(loader.ads, new PriceComparator(loader));
        assertEquals(2, loader.countValidAds());
        // Polls yield 2f, then 1f, then nothing, even though the 3f ad is still in the list,
        // because it is expired.
        assertSame(dear, loader.pollValidAds().get(0));
        assertSame(cheap, loader.pollValidAds().get(0));
        assertTrue(loader.pollValidAds().isEmpty());
    }

    @Test
    public void oneTapBoostDefaults() {
        OneTapBoostAdLoader loader = new OneTapBoostAdLoader(app);
        assertEquals("ES_One_Tap_Boost_Page_Fill", loader.getAdUnitId(app));
        assertEquals("", loader.getPlacementId(app));
        assertEquals(1.0, loader.getPossibility(app), 0);
        assertTrue(loader.shouldPrepareIcon(app) && loader.shouldPrepareBanner(app) && loader.useParallelRequest(app));
        // Waiting time is 5000 ms and expiry 3600000 ms, which is one hour.
        assertEquals(5000L, loader.getBestWaitingTime(app));
        assertEquals(3600000L, loader.getAdsExpiryTime(app));
    }
}
