/*
 * Lock-screen card that offers to clean intercepted notifications. fillCard reads the stored
 * intercepted list and puts its size into the title. When the notification cleaner is on, it
 * enables the card only if that list is non-empty. A click opens the cleaner screen, and
 * availability per type follows the feature switch.
 */
package com.beldezo.cards;

import android.util.Log;

import com.android.commonlib.utils.FeatureSwitch;
import com.albeno.av.R;
import com.lib.lockerlib.CardData;
import com.lib.lockerlib.LockerManager;
import com.lib.lockerlib.cards.BaseCustomCard;
import com.lib.notification.NotificationFeatures;
import com.lib.notification.db.NotificationStore;
import com.lib.notification.model.InterceptedNotification;

import java.util.List;
import java.util.Locale;

public final class NotifyCleanerCard extends BaseLockerCard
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
        return FeatureSwitch.isEnabled();
    }

    @Override
    public final void fillCard(final BaseCustomCard baseCustomCard) {
        final CardData cardData = new CardData();
        cardData.type = baseCustomCard.type;
        cardData.iconResId = R.drawable.icon_locker_notify_cleaner;
        cardData.actionText = this.context.getString(com.albeno.security.pro.R.string.string_boost_dialog_btn_clean);
        // The list is read once, and its size feeds both the title and the enable check.
        final List<InterceptedNotification> notifications = NotificationStore.getInterceptedNotifications();
        cardData.title = String.format(Locale.US, this.context.getString(com.albeno.security.pro.R.string.string_intercepted_notice), notifications.size());
        // With the cleaner off, enabled is never assigned and keeps whatever a new CardData holds.
        if (NotificationFeatures.isNotificationCleanerEnabled(this.context)) {
            // For example, 3 intercepted notifications enable the card, and an empty list disables
            // it.
            cardData.enabled = (notifications.size() > 0);
        }
        baseCustomCard.copyCardData(cardData);
        if (NotifyCleanerCard.debug) {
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
