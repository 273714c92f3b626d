/*
 * Lock-screen card that reports a Wi-Fi finding. fillCard enables it only when both
 * SP_WIFI_RTP_OPEN_STATUS and SP_WIFI_CONNECT_DANGERROUS_WIFI are true, and closing it clears only
 * the second flag. A click opens the Wi-Fi scan screen.
 */
package com.beldezo.cards;

import android.util.Log;

import com.albeno.av.R;
import com.albeno.global.utils.PrefsUtils;
import com.albeno.wifi.ui.WifiScanActivity;
import com.lib.lockerlib.CardData;
import com.lib.lockerlib.LockerManager;
import com.lib.lockerlib.cards.BaseCustomCard;

import java.util.Locale;

public final class WifiScanRtpCard extends BaseLockerCard
{
    private static final boolean debug;

    static {
        debug = LockerManager.DEBUG;
    }

    @Override
    public final void onCardClick(final BaseCustomCard baseCustomCard) {
        WifiScanActivity.start(this.context);
    }

    @Override
    public final void fillCard(final BaseCustomCard baseCustomCard) {
        final CardData cardData = new CardData();
        // Read through the application context; both preferences default to false when absent.
        final boolean rtpOpen = PrefsUtils.getBoolean(this.context.getApplicationContext(), "SP_WIFI_RTP_OPEN_STATUS", false);
        cardData.type = baseCustomCard.type;
        cardData.iconResId = R.drawable.icon_locker_wifi_scanner;
        // The app name is formatted into the description string.
        cardData.description = String.format(Locale.US, this.context.getString(com.albeno.security.pro.R.string.string_wifi_notification_find_exception), this.context.getString(com.ui.lib.R.string.string_app_name));
        cardData.actionText = this.context.getString(com.albeno.security.pro.R.string.string_scan);
        // Both flags must hold: the status flag on without the dangerous-Wi-Fi flag, or the flag
        // without the status on, leaves the card disabled.
        cardData.enabled = (rtpOpen && PrefsUtils.getBoolean(this.context, "SP_WIFI_CONNECT_DANGERROUS_WIFI", false));
        baseCustomCard.copyCardData(cardData);
        if (WifiScanRtpCard.debug) {
            Log.d("LockerBaseImpl", "checkCardEnable:  LockerWifiScanRtpImpl" + cardData.enabled);
        }
    }

    @Override
    public final void onCardClosed(final BaseCustomCard baseCustomCard) {
        super.onCardClosed(baseCustomCard);
        // The status flag is left untouched, so a later dangerous-Wi-Fi flag re-enables the card
        // without the status being turned back on.
        PrefsUtils.putBoolean(this.context, "SP_WIFI_CONNECT_DANGERROUS_WIFI", false);
    }

    @Override
    public final boolean isDismissable() {
        return false;
    }

    @Override
    public final boolean isSupported() {
        return false;
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
    }
}
