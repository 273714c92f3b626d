/*
 * A two-button confirm dialog built from one layout. The constructor finds every view and routes
 * both buttons and the close icon to onClick, and the setters fill in the texts and the header
 * icon. onClick dismisses the dialog for the two buttons, then tells the listener which view was
 * tapped. The listener, the tip views, the close icon and the negative button are public fields,
 * so callers set or restyle them directly after construction.
 */
package com.ui.lib.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ui.lib.R;

/**
 * A dialog with a header icon, title, message, tip line, two buttons and a close icon. The buttons dismiss it and
 * tell the listener; the close icon only tells it. In force mode the dialog can't be cancelled by back or an
 * outside touch.
 */
public class CustomAlertDialog extends Dialog implements View.OnClickListener {

    public interface AlertDialogListener {
        void onPositiveClick();

        void onNegativeClick();

        void onCloseClick();
    }

    public AlertDialogListener listener;
    public ImageView closeIcon;
    public TextView tipText;
    public ImageView tipIcon;
    public View negativeButton;
    private final ImageView headerIcon;
    private final TextView title;
    private final TextView message;
    private final TextView positiveButton;

    public CustomAlertDialog(Context context) {
        super(context);
        // Must come before setContentView, because the platform refuses window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_alert_dialog);
        headerIcon = findViewById(R.id.common_dialog_header_icon);
        title = findViewById(R.id.common_dialog_title);
        message = findViewById(R.id.common_dialog_message);
        tipIcon = findViewById(R.id.common_dialog_tip_icon);
        tipText = findViewById(R.id.common_dialog_tip_text);
        negativeButton = findViewById(R.id.common_dialog_negative);
        positiveButton = findViewById(R.id.common_dialog_positive);
        closeIcon = findViewById(R.id.common_dialog_close);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setMessageText(String text) {
        message.setText(text);
    }

    /**
     * negativeButton is held as a plain View, so the layout must make it a TextView or this cast
     * fails.
     */
    public void setNegativeText(String text) {
        ((TextView) negativeButton).setText(text);
    }

    public void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    public void setHeaderIcon(int resId) {
        headerIcon.setImageResource(resId);
    }

    /**
     * true blocks cancelling by both back and an outside touch, and false allows both.
     */
    public void setForceMode(boolean force) {
        setCancelable(!force);
        setCanceledOnTouchOutside(!force);
    }

    @Override
    public void onClick(View v) {
        // A tap on the close icon leaves the dialog showing, and only the listener can close it
        // then. For the buttons, dismissing first means a listener that opens another dialog does
        // so after this one is gone.
        if (v != closeIcon) {
            dismiss();
        }
        // With no listener, a button tap still dismisses the dialog but nothing is told.
        if (listener == null) {
            return;
        }
        if (v == positiveButton) {
            listener.onPositiveClick();
        } else if (v == negativeButton) {
            listener.onNegativeClick();
        } else {
            listener.onCloseClick();
        }
    }
}
