/*
 * Drives the interstitial helper for one scene and records which of three ad listeners
 * (interstitial, native, big native) see a load start and end. The show helper calls the util and
 * then drains the background and main loopers, so every callback has run before the assertions.
 * Tests vary the stored last-show time, the daily count, the config switch and a handed-in ad, and
 * expect that whenever a rule blocks the interstitial only the big native load runs.
 */
package com.albeno.security.pro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ads.loader.InterstitialAdCache;
import com.albeno.global.utils.PrefUtils;
import com.android.commonlib.thread.BackgroundLooper;
import com.config.prop.util.ConfigPropUtil;
import com.lib.ads.AdsListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;
import org.saturn.stark.interstitial.comb.c_2;
import org.saturn.stark.interstitial.comb.d_2;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Each test uses its own scene: the caches and loaders of a scene live for the whole test JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdUtilTest {

    /**
     * Keeps each listener callback as a string, so the order and outcome of loads compare as one
     * list.
     */
    static final class Recorder implements AdsListener {
        final List<String> calls = new ArrayList<>();
        public void onLoadStart() { calls.add("start"); }
        public void onLoadEnd(boolean success) { calls.add("end " + success); }
    }

    private static final String CONFIG = "result_interstitial_ads_config.prop";

    private final Context app = RuntimeEnvironment.getApplication();
    private final Recorder interstitial = new Recorder();
    private final Recorder nativeAd = new Recorder();
    private final Recorder bigNativeAd = new Recorder();

    /**
     * The background looper is drained first so that anything it posts to the main looper is run
     * by the second idle.
     */
    private void show(int scene) {
        InterstitialAdUtil.showInterstitialAd(app, scene, interstitial, nativeAd, bigNativeAd);
        shadowOf(BackgroundLooper.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The blocked path: no interstitial or native callbacks, and a single big native load that
     * starts and ends without an ad.
     */
    private void assertOnlyBigNativeLoads() {
        assertEquals("[]", interstitial.calls.toString());
        assertEquals("[]", nativeAd.calls.toString());
        assertEquals("[start, end false]", bigNativeAd.calls.toString());
    }

    @Test
    public void rulesPassedLoadsInterstitialAndNative() {
        show(304);
        // The default -1 marks an unwritten key; 0 shows the daily counter was written even though
        // no ad loaded.
        assertEquals(0, PrefUtils.getInt(app, "SP_KEY_DAILY_INTERSTITIAL_CNT", -1));
        assertEquals("[start, end false]", interstitial.calls.toString());
        assertEquals("[start, end false]", nativeAd.calls.toString());
        assertEquals("[]", bigNativeAd.calls.toString());
        // Once both loopers have drained, the scene's cache must no longer be marked as loading.
        assertFalse(InterstitialAdCache.getInstance(app, 304).loading);
    }

    @Test
    public void handedInInterstitialIsCachedAndForcesItsPath() {
        // The test expects the next load for scene 310 to report success and leave one valid ad in
        // that scene's cache.
        d_2.HANDED_IN_ADS.add(new c_2());
        show(310);
        assertEquals("[start, end true]", interstitial.calls.toString());
        assertEquals(1, InterstitialAdCache.getInstance(app, 310).countValidAds());
        // A show time of now would block the interstitial, yet with a valid ad cached the second
        // show still takes the interstitial and native path, not the big native one.
        PrefUtils.setLong(app, "SP_KEY_LAST_INTERSTITIAL_SHOW_TIME", System.currentTimeMillis());
        // Only the native record is cleared, so the second show's native callbacks are checked on
        // their own.
        nativeAd.calls.clear();
        show(310);
        assertEquals("[start, end false]", nativeAd.calls.toString());
        assertEquals("[]", bigNativeAd.calls.toString());
    }

    @Test
    public void intervalNotPassedLoadsOnlyBigNative() {
        // A last show time of now means the minimum interval since the previous interstitial has
        // not passed.
        PrefUtils.setLong(app, "SP_KEY_LAST_INTERSTITIAL_SHOW_TIME", System.currentTimeMillis());
        show(301);
        assertOnlyBigNativeLoads();
    }

    @Test
    public void dailyCapReachedLoadsOnlyBigNative() {
        // DateUtils.isToday reads the emulated clock, so "today" is that clock's day; the interval has long passed.
        PrefUtils.setLong(app, "SP_KEY_LAST_INTERSTITIAL_SHOW_TIME", ShadowSystem.currentTimeMillis());
        // A count of 3 stored for today is enough to block the interstitial, so only the big
        // native load is expected.
        PrefUtils.setInt(app, "SP_KEY_DAILY_INTERSTITIAL_CNT", 3);
        show(303);
        assertOnlyBigNativeLoads();
    }

    @Test
    public void switchOffLoadsOnlyBigNative() throws Exception {
        // Turns the interstitial switch off through an updated config file.
        writeConfig("interstitial_switch=0");
        try {
            show(305);
        } finally {
            // Deleting in finally keeps the switch-off file from reaching later tests even if show
            // throws.
            writeConfig(null);
        }
        assertOnlyBigNativeLoads();
    }

    /**
     * Writes (or with null deletes) the updated config file and reports the update, as the cloud-config
     * callback does, so the next read uses this test's files.
     */
    private void writeConfig(String text) throws Exception {
        // The updated file sits under getFilesDir with the config's own name, where handlePropFile
        // reads updated files.
        File file = new File(app.getFilesDir(), CONFIG);
        if (text == null) {
            file.delete();
        } else {
            try (FileWriter writer = new FileWriter(file)) {
                writer.write(text);
            }
        }
        // Without this call the earlier values would stay in use, as ConfigPropUtilTest shows for
        // a rewritten file.
        ConfigPropUtil.handlePropFile(app, CONFIG);
    }
}
