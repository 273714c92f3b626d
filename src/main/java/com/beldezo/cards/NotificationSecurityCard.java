/*
 * Lock-screen card that promotes message security. Its availability follows the feature switch,
 * and fillCard enables it only while message security is still off. A click opens the message
 * security screen. Unlike the other notification cards it sets no title, only an icon, description
 * and action text.
 */
package com.beldezo.cards;

import android.util.Log;

import com.android.commonlib.utils.FeatureSwitch;
import com.albeno.av.R;
import com.lib.lockerlib.CardData;
import com.lib.lockerlib.LockerManager;
import com.lib.lockerlib.cards.BaseCustomCard;
import com.lib.notification.NotificationFeatures;

public final class NotificationSecurityCard extends BaseLockerCard
{
    private static final boolean debug;

    static {
        debug = LockerManager.DEBUG;
    }

    @Override
    public final void onCardClick(final BaseCustomCard baseCustomCard) {
        NotificationFeatures.startMessageSecurity(this.context);
    }

    @Override
    public final boolean isEnabledForType(final int type) {
        // Gated by the feature switch alone; type is ignored.
        return FeatureSwitch.isEnabled();
    }

    @Override
    public final void fillCard(final BaseCustomCard baseCustomCard) {
        final CardData cardData = new CardData();
        cardData.type = baseCustomCard.type;
        cardData.iconResId = R.drawable.icon_locker_notify_security;
        cardData.description = this.context.getString(com.lib.notification.R.string.string_message_security_intro);
        cardData.actionText = this.context.getString(com.ui.lib.R.string.string_enable_now);
        // Inverted check: when message security is already on the card is disabled, and when it is
        // off the card is enabled.
        cardData.enabled = !NotificationFeatures.isMessageSecurityEnabled(this.context);
        baseCustomCard.copyCardData(cardData);
        if (NotificationSecurityCard.debug) {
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
