/*
 * Shows a single ImageView in a dialog whose window is sized to the whole display, and dismisses
 * itself on a tap on the image. The constructor installs the image view as content, and onCreate
 * stretches the window to the display's pixel width and height. No image is set here; imageView is
 * package-visible, so code in the same package can fill it.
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

public final class FeedBackDialog extends Dialog implements View.OnClickListener {
    ImageView imageView;

    public FeedBackDialog(Context context) {
        super(context, R.style.dialog);
        imageView = new ImageView(context);
        ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
            .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(imageParams);
        setContentView(imageView);
        imageView.setOnClickListener(this);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        final Window w = getWindow();
        WindowManager.LayoutParams attr = w.getAttributes();
        // Explicit pixel sizes replace the window's default size, so the match-parent image view
        // spans the full display.
        attr.width = dm.widthPixels;
        attr.height = dm.heightPixels;
        w.setAttributes(attr);
    }

    @Override
    public final void onClick(View v) {
        DialogUtils.dismiss(this);
    }
}
