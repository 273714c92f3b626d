package com.albeno.security.pro.widget.resultcard.cards;

/**
 * A card shown when nothing was found; its button runs the page's card action.
 */
public class SafeCard extends ResultCardBase {
}
