/*
 * Checks two small behaviours under Robolectric. AdIdServiceConnection reads the advertising id
 * and the limit flag from the bound service's binder as soon as onServiceConnected runs. An
 * OfferCache counts as expired both once its TTL has passed and when its fetch time lies in the
 * future.
 */
package org.calnelix.libathene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Parcel;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdIdServiceConnectionTest {

    @Test
    public void readsIdAndLimitFlagFromService() {
        AdIdServiceConnection conn = new AdIdServiceConnection(RuntimeEnvironment.getApplication());
        // The fake binder answers transaction code 1 with a string and every other code with the
        // int 1. Each reply starts with writeNoException, so the reader's exception check passes
        // before it reads the value.
        conn.onServiceConnected(new ComponentName("com.google.android.gms", "X"), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == 1) reply.writeString("id-1"); else reply.writeInt(1);
                return true;
            }
        });
        assertEquals("id-1", conn.advertisingId);
        // The int 1 returned for the second transaction is read as true.
        assertTrue(conn.limitAdTracking);
    }

    @Test
    public void offerCacheExpiry() {
        OfferCache<Offer> cache = new OfferCache<Offer>() {};
        cache.ttlSeconds = 3600;
        cache.fetchTime = System.currentTimeMillis();
        assertFalse(cache.isExpired());
        // Moving fetchTime back two hours (2 * 3600 * 1000 = 7,200,000 ms) puts it past the
        // 3600-second TTL.
        cache.fetchTime -= 2 * 3600 * 1000L;
        assertTrue(cache.isExpired());
        // A fetch time one minute ahead of now also counts as expired, not as fresh.
        cache.fetchTime = System.currentTimeMillis() + 60000;
        assertTrue(cache.isExpired());
    }
}
