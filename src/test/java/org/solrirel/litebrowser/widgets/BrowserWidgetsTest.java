/*
 * Exercises two browser widgets on a started Activity: the buttons of WebsiteCheckPopup and the
 * layout of SafeBrowserToast. show() opens a fresh popup at the bottom of the decor view and
 * confirms it is showing, so each click can be checked against the popup's dismissal.
 */
package org.solrirel.litebrowser.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.solrirel.R;
import org.solrirel.litebrowser.main.MainController;

@RunWith(RobolectricTestRunner.class)
public class BrowserWidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private WebsiteCheckPopup show() {
        WebsiteCheckPopup popup = new WebsiteCheckPopup(activity);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void websiteCheckPopupGoOnAndCloseDismissIt() {
        WebsiteCheckPopup popup = show();
        // Go on dismisses the popup even though no controller is set.
        popup.getContentView().findViewById(R.id.tv_popup_website_check_goon).performClick();
        assertFalse(popup.isShowing());

        popup = show();
        View close = popup.getContentView().findViewById(R.id.btn_popup_website_check_close);
        // Close does nothing while no controller is set, and the popup stays open.
        close.performClick();
        assertTrue(popup.isShowing());
        // Once a MainController is set, close dismisses the popup and also finishes the host
        // activity.
        popup.controller = new MainController(activity);
        close.performClick();
        assertFalse(popup.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void safeBrowserToastShowsTheTextWithoutIcon() {
        new SafeBrowserToast(activity).showMessage("msg");
        LinearLayout view = (LinearLayout) ShadowToast.getLatestToast().getView();
        // The toast's first child, the icon, is hidden, and its second child holds the text.
        assertEquals(View.GONE, view.getChildAt(0).getVisibility());
        assertEquals("msg", ((TextView) view.getChildAt(1)).getText().toString());
        // A toast built with a null context still accepts a message without throwing.
        new SafeBrowserToast(null).showMessage("ignored");
    }
}
