package com.albeno.security.pro.widget.resultcard.cards;

/**
 * A card asking the user to rate the app.
 */
public class RateCard extends ResultCardBase {
}
