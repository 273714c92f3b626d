package com.albeno.security.pro.widget.resultcard.cards;

/**
 * An issue card for a network that asks for a login.
 */
public class LoginResultCard extends ResultCard {
}
