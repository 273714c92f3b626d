/*
 * ViewPager that can stop reacting to swipes. While the flag from setDisableScroll is set, it
 * neither intercepts nor handles touch events, so children still receive them and pages change
 * only through setCurrentItem. The remaining overrides just pass through to ViewPager.
 */
package org.solrirel.litebrowser.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerDisableScroll extends ViewPager {

    private boolean scrollDisabled = false;

    public ViewPagerDisableScroll(Context context) {
        super(context);
    }

    public ViewPagerDisableScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisableScroll(boolean disableScroll) {
        this.scrollDisabled = disableScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false hands the event back to the parent instead of paging.
        return scrollDisabled ? false : super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting leaves the gesture with the child views while scrolling is disabled.
        return scrollDisabled ? false : super.onInterceptTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
