package com.albeno.security.pro.widget.resultcard.cards;

/**
 * A card naming the app and its version.
 */
public class AboutResultCard extends ResultCardBase {
}
