/*
 * Passes each scroll change of a ScrollView, after the base handling, to one replaceable callback.
 */
package com.ui.lib.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a callback of each scroll.
 */
public class CustomScrollView extends ScrollView {

    public interface ScrollCallback {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

    private ScrollCallback callback;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier callback, and null stops the forwarding.
     */
    public void setCallback(ScrollCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // With no callback set, scrolling works as in a plain ScrollView.
        if (callback != null) {
            callback.onScrollChanged(x, y, oldX, oldY);
        }
    }
}
