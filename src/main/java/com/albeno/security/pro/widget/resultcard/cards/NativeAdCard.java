package com.albeno.security.pro.widget.resultcard.cards;

/**
 * A card showing one loaded native ad.
 */
public class NativeAdCard extends ResultCardBase {
}
