/*
 * Lock-screen card that suggests a Wi-Fi scan. Its enabled state mirrors the stored
 * SP_WIFI_CONNECT_UNFAMILAR_WIFI preference, which defaults to false. Closing the card writes that
 * preference back to false, so the card stays off until the flag is set true again. A click opens
 * the Wi-Fi scan screen.
 */
package com.beldezo.cards;

import android.util.Log;

import com.albeno.av.R;
import com.albeno.global.utils.PrefsUtils;
import com.albeno.wifi.ui.WifiScanActivity;
import com.lib.lockerlib.CardData;
import com.lib.lockerlib.LockerManager;
import com.lib.lockerlib.cards.BaseCustomCard;

public final class WifiScanCard extends BaseLockerCard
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
        cardData.type = baseCustomCard.type;
        cardData.iconResId = R.drawable.icon_locker_wifi_scanner;
        cardData.description = this.context.getString(com.albeno.security.pro.R.string.string_wifi_notification_fun_notice);
        cardData.actionText = this.context.getString(com.albeno.security.pro.R.string.string_scan);
        // The flag is read fresh on each fillCard, so a flag set since the last fill shows the
        // card on the next one.
        cardData.enabled = PrefsUtils.getBoolean(this.context, "SP_WIFI_CONNECT_UNFAMILAR_WIFI", false);
        baseCustomCard.copyCardData(cardData);
        if (WifiScanCard.debug) {
            Log.d("LockerBaseImpl", "checkCardEnable:  LockerWifiScanImpl" + cardData.enabled);
        }
    }

    @Override
    public final void onCardClosed(final BaseCustomCard baseCustomCard) {
        super.onCardClosed(baseCustomCard);
        // Clearing the flag here keeps a closed card from returning on the next fillCard.
        PrefsUtils.putBoolean(this.context, "SP_WIFI_CONNECT_UNFAMILAR_WIFI", false);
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
