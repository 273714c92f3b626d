/*
 * Stand-in for the ad SDK's interstitial loader. It opens no connection: a load answers the attached listener at
 * once with the next ad a test handed in (HANDED_IN_ADS), else with "no fill".
 */
package org.saturn.stark.interstitial.comb;

import android.content.Context;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class d_2 {

    /** Ads the next loads deliver, in order; nothing but a test fills it. */
    public static final Queue<c_2> HANDED_IN_ADS = new ConcurrentLinkedQueue<>();

    public final Request interstitialAd = new Request();

    private a_2 listener;

    public d_2(Context context, b_2 placement, String unitId) {
    }

    public void setAdListener(a_2 listener) {
        this.listener = listener;
    }

    public interface a_2 {

        void a(c_2 ad);

        void a();
    }

    public final class Request {

        public void load() {
            if (listener == null) {
                return;
            }
            c_2 ad = HANDED_IN_ADS.poll();
            if (ad != null) {
                listener.a(ad);
            } else {
                listener.a();
            }
        }
    }
}
