package com.albeno.security.pro.widget.resultcard.cards;

import android.view.View;

import com.lib.ads.view.NativeAdViewListener;

/**
 * The result message shown with a native ad: a tap on the card is a tap on the ad, the button is the ad's button.
 */
public class MessageCard extends ResultCardBase {

    public boolean isSafe;
    public NativeAdViewListener adListener;

    @Override
    public void bindClicks(View itemView, View button) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) adListener.onAdClick();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) adListener.onButtonClick();
            }
        });
    }
}
