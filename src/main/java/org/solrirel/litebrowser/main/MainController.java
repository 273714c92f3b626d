package org.solrirel.litebrowser.main;

import android.app.Activity;

/**
 * Controls the browser page shown in an activity.
 */
public class MainController {

    private final Activity activity;

    public MainController(Activity activity) {
        this.activity = activity;
    }

    /** The user closed the site-check warning: leave the warned site by closing its page. */
    public void onWebsiteCheckClose() {
        activity.finish();
    }
}
