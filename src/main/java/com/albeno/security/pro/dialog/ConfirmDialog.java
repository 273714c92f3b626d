package com.albeno.security.pro.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog asking the user to confirm an action.
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
    }
}
