/*
 * Builds, from one context, a Toast set to the long duration and a TipsView, which is a
 * LinearLayout holding a single TextView; both are public, so callers fill and show them.
 */
package com.valdeza.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A long toast showing one line of tips in its own view.
 */
public class TipsDialogHelper {

    public TipsView tipsView;
    public Toast toast;

    public TipsDialogHelper(Context context) {
        tipsView = new TipsView(context);
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
    }

    public static class TipsView extends LinearLayout {

        public TextView textView;

        public TipsView(Context context) {
            super(context);
            textView = new TextView(context);
            addView(textView);
        }
    }
}
