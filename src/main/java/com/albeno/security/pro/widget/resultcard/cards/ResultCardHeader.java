package com.albeno.security.pro.widget.resultcard.cards;

/**
 * The header card of a result page: what was checked and what was found.
 */
public class ResultCardHeader extends ResultCardBase {
}
