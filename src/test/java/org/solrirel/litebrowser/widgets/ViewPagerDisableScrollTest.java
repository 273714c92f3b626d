/*
 * Checks that ViewPagerDisableScroll, once scrolling is disabled, neither intercepts nor consumes
 * touch events, while setCurrentItem still moves between pages.
 */
package org.solrirel.litebrowser.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerDisableScrollTest {

    @Test
    public void disabledPagerIgnoresTouchButPagesByCode() {
        final ViewPagerDisableScroll pager = new ViewPagerDisableScroll(RuntimeEnvironment.getApplication());
        // A three-page adapter with plain views, so that item 2 is a valid target.
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View v, Object o) { return v == o; }
            public Object instantiateItem(ViewGroup c, int p) { View v = new View(c.getContext()); c.addView(v); return v; }
            public void destroyItem(ViewGroup c, int p, Object o) { c.removeView((View) o); }
        });
        pager.setDisableScroll(true);
        // A single down event at (10, 10). Both handlers return false, so the touch is passed on
        // rather than taken by the pager.
        MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
        // Paging from code still works while scrolling by touch is disabled.
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
    }
}
