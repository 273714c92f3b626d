/*
 * Tests InterstitialAdCache: one shared instance for each ad type it accepts and null for any
 * other type, then its ad list and its listener list. The test fills the ad list directly and
 * checks that only ads not marked expired are counted and handed out.
 */
package com.ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lib.ads.AdCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.saturn.stark.interstitial.comb.c_2;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdCacheTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void oneCachePerListedType() {
        // A repeated call with the same type returns the very same object, while 306 and 311 give
        // null.
        InterstitialAdCache cache = InterstitialAdCache.getInstance(app, 302);
        assertSame(cache, InterstitialAdCache.getInstance(app, 302));
        assertNotNull(cache.loader);
        assertNull(InterstitialAdCache.getInstance(app, 306));
        assertNull(InterstitialAdCache.getInstance(app, 311));
    }

    @Test
    public void validAdIsCountedAndHandedOutOnce() {
        InterstitialAdCache cache = InterstitialAdCache.getInstance(app, 307);
        c_2 expired = new c_2();
        // Setting b to true keeps this ad out of the count and out of every poll.
        expired.b = true;
        c_2 valid = new c_2();
        cache.ads.add(expired);
        cache.ads.add(valid);
        assertEquals(1, cache.countValidAds());
        // The poll skips the expired ad and returns the valid one; once no valid ad remains, it
        // returns null.
        assertSame(valid, cache.pollValidAd());
        assertNull(cache.pollValidAd());
        // An AdCallback that overrides nothing, so it serves only as an identity for
        // removeListener.
        AdCallback listener = new AdCallback() { };
        cache.listeners.add(listener);
        cache.removeListener(listener);
        assertTrue(cache.listeners.isEmpty());
    }
}
