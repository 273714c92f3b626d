package com.valdeza.view;

import com.ui.lib.customview.CustomScrollView;

/**
 * Scrolls of the tips text: nothing follows them.
 */
public class BatteryHeaderView$2 implements CustomScrollView.ScrollCallback {

    public BatteryHeaderView$2(BatteryHeaderView view) {
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
    }
}
