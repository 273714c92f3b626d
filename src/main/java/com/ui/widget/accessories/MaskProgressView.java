/*
 * Animates a fraction from 0 to 0.99, paints it and reports it. startProgress builds a fresh
 * ValueAnimator whose update listener stores the value, redraws and calls the callback, and
 * stopProgress detaches and cancels that animator. The callback can be set before or after the
 * start, because the listener reads the field on each frame.
 */
package com.ui.widget.accessories;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * A time-based progress bar: once started it eases from 0 toward 0.99 over about ten seconds, draws the part done
 * as a light mask from the left, and tells its callback each frame until it is stopped.
 */
public class MaskProgressView extends View {

    public interface MaskProgressCallback {
        void onProgress(float fraction);
    }

    private final Paint paint = new Paint();
    private MaskProgressCallback callback;
    private ValueAnimator animator;
    private float fraction;

    public MaskProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x99ffffff);
    }

    public void setmCallBack(MaskProgressCallback callback) {
        this.callback = callback;
    }

    public void startProgress() {
        // Ends any running animator first, so two never feed the fraction at once.
        stopProgress();
        // Stopping short of 1 leaves the bar unfinished until the caller stops it.
        animator = ValueAnimator.ofFloat(0f, 0.99f);
        animator.setDuration(10000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
                if (callback != null) {
                    callback.onProgress(fraction);
                }
            }
        });
        animator.start();
    }

    public void stopProgress() {
        if (animator != null) {
            // The listeners go before cancel, so no further update reaches the callback. The
            // fraction keeps its last value, so the mask stays drawn.
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Covers the view from the left in proportion: at width 400 and fraction 0.5 it spans 0 to
        // 200 px.
        canvas.drawRect(0, 0, getWidth() * fraction, getHeight(), paint);
    }
}
