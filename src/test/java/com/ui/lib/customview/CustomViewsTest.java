/*
 * Draws two custom views into bitmaps and checks their pixels. StarView, given a star count and
 * width, must draw stars at two alpha levels, 0x44 and 0xaa. SilverRiverView must stay blank until
 * setCanDraw(true), and must then draw a sweep whose opaque pixels range from almost no red to
 * almost full red.
 */
package com.ui.lib.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.ui.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Lays the view out at size x size and draws it twice (the first draw only sizes). */
    private static Bitmap drawn(View view, int size) {
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Clearing between the two draws means only the second draw's pixels are returned.
        bitmap.eraseColor(Color.TRANSPARENT);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Gathers the set of distinct alpha values over every pixel; a set of size 1 means a uniform
     * bitmap.
     */
    private static Set<Integer> drawnAlphas(View view, int size) {
        Bitmap bitmap = drawn(view, size);
        Set<Integer> alphas = new HashSet<Integer>();
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                alphas.add(Color.alpha(bitmap.getPixel(x, y)));
            }
        }
        return alphas;
    }

    @Test
    public void starViewDrawsTwoLayersOfStarsFromItsAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.starCount, "40").addAttribute(R.attr.starWidth, "12px").build();
        Set<Integer> alphas = drawnAlphas(new StarView(context, attrs), 200);
        assertTrue(alphas.contains(0x44));
        assertTrue(alphas.contains(0xaa));
    }

    @Test
    public void silverRiverViewDrawsOnlyOnceAllowed() {
        SilverRiverView view = new SilverRiverView(context, null);
        // Before setCanDraw(true), every pixel has the same alpha, so nothing is drawn.
        assertEquals(1, drawnAlphas(view, 400).size());
        view.setCanDraw(true);
        assertTrue(drawnAlphas(view, 400).size() > 1);

        // The sweep turns about the center, so the river runs from cyan (no red) to magenta.
        Bitmap river = drawn(view, 400);
        int minRed = 255;
        int maxRed = 0;
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                int pixel = river.getPixel(x, y);
                // Only pixels more than half opaque are counted, so faint edge pixels do not shift
                // the red range.
                if (Color.alpha(pixel) > 0x80) {
                    minRed = Math.min(minRed, Color.red(pixel));
                    maxRed = Math.max(maxRed, Color.red(pixel));
                }
            }
        }
        // The red range must span nearly all of 0..255: below 0x10 at one end and above 0xf0 at
        // the other.
        assertTrue(minRed < 0x10);
        assertTrue(maxRed > 0xf0);
    }
}
