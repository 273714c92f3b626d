/*
 * Tests the feedback views on a plain host activity: both image dialogs take the full display size
 * and close when their image is tapped. The image layout shows the bitmap it is given, and its
 * second child reports a close to the listener, passing the layout itself.
 */
package com.albeno.security.pro.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackViewsTest {

    /**
     * A new host activity is built for each test instance, so each dialog is attached to a fresh
     * window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void imageDialogsFillTheDisplayAndCloseOnTap() {
        FeedBackDialog feedBackDialog = new FeedBackDialog(activity);
        PreviewDialog previewDialog = new PreviewDialog(activity);
        Dialog[] dialogs = {feedBackDialog, previewDialog};
        View[] images = {feedBackDialog.imageView, previewDialog.imageView};
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The same checks run for both dialogs: after show, the window's width and height equal
        // the display's pixels, and a tap on the image dismisses the dialog.
        for (int i = 0; i < dialogs.length; i++) {
            dialogs[i].show();
            WindowManager.LayoutParams attrs = dialogs[i].getWindow().getAttributes();
            assertEquals(dm.widthPixels, attrs.width);
            assertEquals(dm.heightPixels, attrs.height);
            images[i].performClick();
            assertFalse(dialogs[i].isShowing());
        }
    }

    @Test
    public void imageLayoutShowsTheBitmapAndReportsClose() {
        FeedBackImageLayout layout = new FeedBackImageLayout(activity);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The bitmap reaches the inner image view unchanged, as the same-object check on the
        // drawable's bitmap shows.
        layout.setImageBitmap(bitmap);
        assertSame(bitmap, ((BitmapDrawable) layout.getImageView().getDrawable()).getBitmap());
        final View[] closed = new View[1];
        layout.setCallback(new FeedBackImageLayout.OnCloseListener() {
            @Override
            public void onClose(View view) {
                closed[0] = view;
            }
        });
        // The child at index 1 is the close control; performClick returns true only if it has a
        // click listener, and that listener passes the layout itself to onClose.
        assertTrue(layout.getChildAt(1).performClick());
        assertSame(layout, closed[0]);
    }
}
