/*
 * Checks that WifiAdHolder calls its listener only for an ad finished after onAdLoaded. A finish
 * before load and before any listener is set does not add a call.
 */
package com.zennora;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WifiAdHolderTest {

    private int finished;

    @Test
    public void finishedAdTellsListenerOnce() {
        WifiAdHolder holder = new WifiAdHolder();
        holder.adCallback2.onAdFinished(false);
        holder.listener = () -> finished++;
        holder.adCallback1.onAdLoaded();
        holder.adCallback2.onAdFinished(false);
        assertEquals(1, finished);
    }
}
