/*
 * Lock-screen card that invites the user to turn on the notification cleaner. It is offered for
 * every card type only while the feature switch is on. fillCard enables it only while the cleaner
 * is still off, and a click opens the cleaner screen.
 */
package com.beldezo.cards;

import android.util.Log;

import com.android.commonlib.utils.FeatureSwitch;
import com.albeno.av.R;
import com.lib.lockerlib.CardData;
import com.lib.lockerlib.LockerManager;
import com.lib.lockerlib.cards.BaseCustomCard;
import com.lib.notification.NotificationFeatures;

public final class NotificationDisturbCard extends BaseLockerCard
{
    private static final boolean debug;

    static {
        debug = LockerManager.DEBUG;
    }

    @Override
    public final void onCardClick(final BaseCustomCard baseCustomCard) {
        NotificationFeatures.startNotificationCleaner(this.context);
    }

    @Override
    public final boolean isEnabledForType(final int type) {
        // The type argument is not consulted; the feature switch alone decides for every type.
        return FeatureSwitch.isEnabled();
    }

    @Override
    public final void fillCard(final BaseCustomCard baseCustomCard) {
        final CardData cardData = new CardData();
        cardData.type = baseCustomCard.type;
        cardData.iconResId = R.drawable.icon_locker_notify_cleaner;
        cardData.title = this.context.getString(com.lib.notification.R.string.string_more_notification_disturb);
        cardData.description = this.context.getString(com.lib.notification.R.string.string_notification_clean_intro);
        cardData.actionText = this.context.getString(com.ui.lib.R.string.string_enable_now);
        // Inverted check: with the cleaner off the card is enabled, and once the cleaner is on the
        // card is disabled.
        cardData.enabled = !NotificationFeatures.isNotificationCleanerEnabled(this.context);
        baseCustomCard.copyCardData(cardData);
        if (NotificationDisturbCard.debug) {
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
