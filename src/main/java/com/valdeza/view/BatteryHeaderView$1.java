package com.valdeza.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the tips text: the parents do not take them, so the text scrolls inside the page.
 */
public class BatteryHeaderView$1 implements View.OnTouchListener {

    public BatteryHeaderView$1(BatteryHeaderView view) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
