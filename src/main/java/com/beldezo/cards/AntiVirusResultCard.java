/*
 * Lock-screen card for antivirus scan results. fillCard builds a fresh CardData with an
 * issue-count description and enables it only while at least one unresolved issue remains. A click
 * opens the results screen. The card never allows dismissal and reports isSupported as false.
 */
package com.beldezo.cards;

import android.util.Log;

import com.antivirus.AntiVirusResultActivity;
import com.albeno.av.lib.AvScanResults;
import com.lib.lockerlib.CardData;
import com.lib.lockerlib.LockerManager;
import com.lib.lockerlib.R;
import com.lib.lockerlib.cards.BaseCustomCard;

import java.util.Locale;

public final class AntiVirusResultCard extends BaseLockerCard
{
    /**
     * Read once from LockerManager.DEBUG when the class loads, and gates only the log call.
     */
    private static final boolean debug;

    static {
        debug = LockerManager.DEBUG;
    }

    @Override
    public final void onCardClick(final BaseCustomCard baseCustomCard) {
        AntiVirusResultActivity.start(this.context);
    }

    @Override
    public final void fillCard(final BaseCustomCard baseCustomCard) {
        final CardData cardData = new CardData();
        cardData.type = baseCustomCard.type;
        cardData.iconResId = R.drawable.icon_locker_av;
        // The unresolved count is read here for the description and read again from AvScanResults
        // for the enable check.
        final int issueCount = AvScanResults.getUnresolvedCount();
        cardData.description = String.format(Locale.US, this.context.getString(com.albeno.security.pro.R.string.card_desc_x_unresolved_issues), issueCount);
        cardData.actionText = this.context.getString(com.albeno.security.pro.R.string.av_app_name);
        // The card is enabled only for a positive count: 2 unresolved issues put 2 in the
        // description and enable the card, while 0 disables it.
        cardData.enabled = AvScanResults.getUnresolvedCount() > 0;
        if (AntiVirusResultCard.debug) {
            Log.d("LockerBaseImpl", "checkCardEnable:  " + this.getClass().getName() + cardData.enabled);
        }
        baseCustomCard.copyCardData(cardData);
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
