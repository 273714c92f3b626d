/*
 * Shows a full-width popup with a title, details text and bottom area, which other code fills
 * through the public fields, plus an underlined continue link and a close button. Tapping continue
 * or the empty content only dismisses. The close button dismisses and tells the controller through
 * onWebsiteCheckClose, but only once a controller has been assigned.
 */
package org.solrirel.litebrowser.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.solrirel.R;
import org.solrirel.litebrowser.main.MainController;

public final class WebsiteCheckPopup extends PopupWindow implements OnClickListener {

    private LayoutInflater inflater;
    public Context context;

    public TextView titleView;
    public TextView detailsView;
    public LinearLayout bottomLayout;

    private TextView goOnView;

    private Button closeButton;

    /**
     * Must be set by the creator for close to work; while it is null, the close tap leaves the
     * popup open.
     */
    public MainController controller;


    public WebsiteCheckPopup(Context context) {
        super(context);

        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_website_check_popup, null);

        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        // Height wraps the content, unlike the full-screen overflow menu.
        setHeight(LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);

        setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches are consumed, so the popup does not close on outside taps even
                // though outside touch is enabled.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        setAnimationStyle(R.style.popup_website_check);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        getContentView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        titleView = view.findViewById(R.id.tv_popup_website_check_title);
        detailsView = view.findViewById(R.id.tv_popup_website_check_details);
        bottomLayout = view.findViewById(R.id.ll_website_check_popup_bottom);

        goOnView = view.findViewById(R.id.tv_popup_website_check_goon);
        closeButton = view.findViewById(R.id.btn_popup_website_check_close);


        // setFlags replaces every paint flag with only the underline, which also drops
        // anti-aliasing; the next line turns it back on.
        goOnView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        goOnView.getPaint().setAntiAlias(true);

        goOnView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tv_popup_website_check_goon) {
            dismiss();
        } else if (id == R.id.btn_popup_website_check_close) {
            if (null != controller) {
                // Dismiss runs before the callback, so the controller sees the popup already
                // closed.
                dismiss();
                controller.onWebsiteCheckClose();
            }
        }
    }
}
