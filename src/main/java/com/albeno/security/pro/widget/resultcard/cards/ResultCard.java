package com.albeno.security.pro.widget.resultcard.cards;

/**
 * One issue found by a check, with what to do about it.
 */
public class ResultCard extends ResultCardBase {
}
