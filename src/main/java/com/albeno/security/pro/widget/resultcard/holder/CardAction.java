package com.albeno.security.pro.widget.resultcard.holder;

/**
 * The action behind a card's button.
 */
public final class CardAction {

    public interface CardActionListener {
        void onAction();
    }
}
