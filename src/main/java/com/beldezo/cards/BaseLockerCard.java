/*
 * Shared base for the locker cards: it stores the context passed to attachContext and supplies
 * fixed defaults, enabling every card type and doing nothing on start, close or icon load.
 */
package com.beldezo.cards;

import android.content.Context;
import android.widget.ImageView;

import com.lib.lockerlib.LockerManager;
import com.lib.lockerlib.cards.BaseCustomCard;

public abstract class BaseLockerCard implements LockerManager.CardListener {
    /**
     * Subclasses read this in fillCard and onCardClick, so attachContext has to run before either
     * is called.
     */
    public Context context;

    @Override
    public void attachContext(final Context context) {
        this.context = context;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public void onCardClosed(final BaseCustomCard baseCustomCard) {
    }

    @Override
    public boolean isEnabledForType(final int type) {
        return true;
    }

    @Override
    public final void loadIcon(final ImageView imageView, final String s) {
    }

}
