package com.albeno.security.pro.widget.resultcard.cards;

/**
 * A card suggesting the battery saver.
 */
public class PowerSaverCard extends ResultCardBase {
}
