/*
 * Draws and handles the check circle of one app row bound to a ProcessChildGroup; a tap goes to
 * the row's listener and then redraws from the first process's flag.
 */
package com.valdeza.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valdeza.core.model.ProcessChildGroup;

/**
 * The check mark of an app row: a filled blue circle when the app is checked, a grey ring when not. A tap tells
 * the row's listener, which flips the app's flag.
 */
public class ChildCheckView extends View implements View.OnClickListener {

    /**
     * childPosition is always 0 when this view calls it.
     */
    public interface ChildCheckListener {
        void onChildClick(ProcessChildGroup childGroup, int groupPosition, int childPosition);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ProcessChildGroup childGroup;
    private int groupPosition;

    public ChildCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void bind(ProcessChildGroup childGroup, int groupPosition) {
        this.childGroup = childGroup;
        this.groupPosition = groupPosition;
        // Redraws so the mark matches the newly bound row.
        invalidate();
    }

    @Override
    public void onClick(View v) {
        if (childGroup != null && childGroup.childListener != null) {
            childGroup.childListener.onChildClick(childGroup, groupPosition, 0);
        }
        // Redraws after the listener runs, since the view itself never changes the flag that
        // onDraw reads.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An unbound row, or one with no processes, draws as unchecked.
        boolean checked = childGroup != null && !childGroup.processes.isEmpty() && childGroup.processes.get(0).isChecked();
        drawMark(canvas, paint, getWidth(), getHeight(), checked);
    }

    static void drawMark(Canvas canvas, Paint paint, int width, int height, boolean checked) {
        // Subtracting 2 keeps the 3-pixel stroke inside the view: a 48 by 40 view gives radius 18
        // at centre (24, 20), so the ring reaches 19.5.
        float radius = Math.min(width, height) / 2f - 2;
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(checked ? 0xff1e6fd9 : 0xff9e9e9e);
        canvas.drawCircle(width / 2f, height / 2f, radius, paint);
    }
}
