package com.albeno.security.pro.widget.resultcard.cards;

/**
 * An issue card for a threat on the network.
 */
public class ThreatResultCard extends ResultCard {
}
