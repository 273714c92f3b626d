package com.albeno.security.pro.widget.resultcard.cards;

/**
 * An issue card for a network whose state is unclear (an unstable signal).
 */
public class UnknownResultCard extends ResultCard {
}
