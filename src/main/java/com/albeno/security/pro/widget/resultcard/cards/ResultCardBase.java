package com.albeno.security.pro.widget.resultcard.cards;

import android.view.View;

/**
 * A card of a result page: the icon, texts and button that the adapter shows (a zero icon or an empty text is
 * hidden); the button runs clickListener.
 */
public abstract class ResultCardBase {

    public int iconResId;
    public String title;
    public String summary;
    public String suggestion;
    public String buttonText;
    public View.OnClickListener clickListener;

    /** Wires the card's clicks on its shown row. */
    public void bindClicks(View itemView, View button) {
        button.setOnClickListener(clickListener);
    }
}
