package com.ui.lib.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * An on/off switch that only shows its state: green with the knob right when on, grey with the knob left when
 * off. It takes no taps; the row around it sets it.
 */
public class CommonSwitchButton extends View implements Checkable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public CommonSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
        setFocusable(false);
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float radius = getHeight() / 2f;
        paint.setColor(checked ? 0xff2e9e4f : 0xffb0b0b0);
        canvas.drawRoundRect(0, 0, width, getHeight(), radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? width - radius : radius, radius, radius * 0.8f, paint);
    }
}
