package com.valdeza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.albeno.security.pro.R;
import com.ui.lib.customview.CustomScrollView;

/**
 * The battery page's header: the battery status (title, description, icon) that the page sets, and the tips card
 * the page adds over it until the user taps the card's button.
 */
public class BatteryHeaderView extends FrameLayout implements View.OnClickListener {

    public interface Callback {
        void onTipsButtonClick();
    }

    public int status;
    public TextView statusTitle;
    public TextView statusDesc;
    public ImageView statusIcon;
    public boolean tipsHidden;
    public View tipsButton;
    public View tipsView;
    public TextView tipsTitle;
    public TextView tipsDesc;
    public CustomScrollView tipsScrollView;
    private Callback callback;

    public BatteryHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_battery_header_status, this);
        statusTitle = (TextView) findViewById(R.id.battery_header_status_title);
        statusDesc = (TextView) findViewById(R.id.battery_header_status_desc);
        statusIcon = (ImageView) findViewById(R.id.battery_header_status_icon);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v == tipsButton && callback != null) {
            callback.onTipsButtonClick();
        }
    }
}
