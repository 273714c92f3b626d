/*
 * Holds three ad callbacks that behave the same way. Each ignores the load event. When an ad
 * finishes, whether or not it succeeded, each notifies the shared listener if one is set. Callers
 * assign listener before an ad finishes, and context is held but not read here.
 */
package com.zennora;

import android.content.Context;

import com.lib.ads.AdCallback;

public final class WifiAdHolder {

    public Context context;
    public OnFinishListener listener;

    public AdCallback adCallback1 = new AdCallback() {
        @Override
        public final void onAdLoaded() {
        }

        @Override
        public final void onAdFinished(boolean success) {
            if (listener != null) {
                listener.onFinished();
            }
        }
    };

    public AdCallback adCallback2 = new AdCallback() {
        @Override
        public final void onAdLoaded() {
        }

        @Override
        public final void onAdFinished(boolean success) {
            if (listener != null) {
                listener.onFinished();
            }
        }
    };

    public AdCallback adCallback3 = new AdCallback() {
        @Override
        public final void onAdLoaded() {
        }

        @Override
        public final void onAdFinished(boolean success) {
            if (listener != null) {
                listener.onFinished();
            }
        }
    };

    public interface OnFinishListener {
        void onFinished();
    }
}
