package com.ui.lib.customview;

import android.content.Context;
import android.widget.Toast;

/**
 * One short toast that shows the text it is given, replacing the previous one.
 */
public class CommonToast {

    private final Toast toast;

    public CommonToast(Context context) {
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    public void show(String text) {
        toast.setText(text);
        toast.show();
    }
}
