package com.albeno.plus.process;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Base of the feature screens: colours the status bar, and holds the lifecycle times and the ad log type that
 * the screens fill in.
 */
public class ProcessBaseActivity extends Activity {

    protected long onCreateStart, onCreateEnd, onStartStart, onStartEnd, onResumeStart, onResumeEnd;
    protected long onPauseStart, onPauseEnd, onStopStart, onStopEnd, onDestroyStart, onDestroyEnd;
    protected String adsLogType;

    public void setStatusBarColor(int color) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(color);
    }
}
