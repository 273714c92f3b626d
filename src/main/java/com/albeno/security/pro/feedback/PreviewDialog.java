/*
 * Shows a single image in a dialog that fills the whole display, and dismisses it when the image
 * is tapped. The ImageView is created and set as the content view in the constructor, and the
 * window is resized to the screen's pixel size in onCreate.
 */
package com.albeno.security.pro.feedback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.commonlib.utils.DialogUtils;
import com.albeno.security.pro.R;

public final class PreviewDialog extends Dialog implements View.OnClickListener {
    /**
     * Package-private, so classes in the feedback package can set the picture on it directly.
     */
    ImageView imageView;

    public PreviewDialog(Context context) {
        super(context, R.style.dialog);

        imageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                         ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        setContentView(imageView);

        // The image fills the dialog, so a tap anywhere on it closes the preview.
        imageView.setOnClickListener(this);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window window = getWindow();
        WindowManager.LayoutParams wmlp = window.getAttributes();
        // The window is set to the display's full pixel width and height, overriding the size that
        // the dialog style would otherwise give.
        wmlp.width = dm.widthPixels;
        wmlp.height = dm.heightPixels;
        window.setAttributes(wmlp);
    }

    @Override
    public final void onClick(View view) {
        // Dismissal goes through DialogUtils rather than calling dismiss() directly.
        DialogUtils.dismiss(this);
    }
}
