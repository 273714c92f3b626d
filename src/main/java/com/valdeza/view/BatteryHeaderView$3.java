package com.valdeza.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The end of the tips card's slide-out: the card leaves the header.
 */
public class BatteryHeaderView$3 extends AnimatorListenerAdapter {

    private final BatteryHeaderView view;

    public BatteryHeaderView$3(BatteryHeaderView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.removeView(view.tipsView);
    }
}
