package com.valdeza.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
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
        statusTitle = findViewById(R.id.battery_header_status_title);
        statusDesc = findViewById(R.id.battery_header_status_desc);
        statusIcon = findViewById(R.id.battery_header_status_icon);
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

    /**
     * Touches on the tips text: the parents do not take them, so the text scrolls inside the page.
     */
    public static class TipsTouchListener implements View.OnTouchListener {

        public TipsTouchListener(BatteryHeaderView view) {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getParent() != null) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            return false;
        }
    }

    /**
     * Scrolls of the tips text: nothing follows them.
     */
    public static class TipsScrollCallback implements CustomScrollView.ScrollCallback {

        public TipsScrollCallback(BatteryHeaderView view) {
        }

        @Override
        public void onScrollChanged(int x, int y, int oldX, int oldY) {
        }
    }

    /**
     * The end of the tips card's slide-out: the card leaves the header.
     */
    public static class TipsSlideOutListener extends AnimatorListenerAdapter {

        private final BatteryHeaderView view;

        public TipsSlideOutListener(BatteryHeaderView view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            view.removeView(view.tipsView);
        }
    }
}
