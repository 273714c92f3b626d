/*
 * Lock-screen card that prompts a fast antivirus scan based on how long ago the last scan ran.
 * fillCard turns the stored last-scan time into a day count and picks either a never-scanned or a
 * days-ago description. It enables the card when no scan is on record or when three or more days
 * have passed. A click opens the fast scan screen.
 */
package com.beldezo.cards;

import android.util.Log;

import com.android.commonlib.utils.TimeUtils;
import com.albeno.av.lib.AvScanResults;
import com.albeno.av.ui.activity.AvFastScanActivity;
import com.lib.lockerlib.CardData;
import com.lib.lockerlib.LockerManager;
import com.lib.lockerlib.R;
import com.lib.lockerlib.cards.BaseCustomCard;

import java.util.Locale;

public final class AvFastScanCard extends BaseLockerCard
{
    private static final boolean debug;

    static {
        debug = LockerManager.DEBUG;
    }

    @Override
    public final void onCardClick(final BaseCustomCard baseCustomCard) {
        AvFastScanActivity.start(this.context);
    }

    @Override
    public final void fillCard(final BaseCustomCard baseCustomCard) {
        final CardData cardData = new CardData();
        cardData.type = baseCustomCard.type;
        cardData.iconResId = R.drawable.icon_locker_av;
        final long lastScanTime = AvScanResults.getLastScanTime();
        // -1 marks no scan on record; a stored time of 0 skips the day count and keeps this value.
        int daysSinceScan = -1;
        if (lastScanTime != 0L) {
            daysSinceScan = TimeUtils.daysBetween(lastScanTime, System.currentTimeMillis());
        }
        // Any negative count lands in the never-scanned branch, including a negative result
        // returned by daysBetween.
        if (daysSinceScan < 0) {
            cardData.description = this.context.getString(com.albeno.av.R.string.card_desc_never_scanned);
            // A device that was never scanned always shows the card
            cardData.enabled = true;
        }
        else {
            cardData.description = String.format(Locale.US, this.context.getString(com.albeno.av.R.string.card_desc_last_scan_while_ago), daysSinceScan);
            // The threshold is inclusive: 2 days since the last scan leaves the card disabled, and
            // 3 days enables it.
            cardData.enabled = daysSinceScan >= 3;
        }
        if (AvFastScanCard.debug) {
            Log.d("LockerBaseImpl", "checkCardEnable: " + cardData.enabled);
        }
        cardData.actionText = this.context.getString(com.albeno.security.pro.R.string.av_app_name);
        baseCustomCard.copyCardData(cardData);
        if (AvFastScanCard.debug) {
            Log.d("LockerBaseImpl", "checkCardEnable:  " + this.getClass().getName() + cardData.enabled);
        }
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
