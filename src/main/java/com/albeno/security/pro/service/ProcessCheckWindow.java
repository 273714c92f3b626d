package com.albeno.security.pro.service;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albeno.security.pro.R;

import java.util.Map;

/**
 * The freeze's progress, shown over other apps: "i / n" with the current app, the minutes gained so far, a hint
 * that tells whether the accessibility service helps, and a cancel button that stops the run before the next app.
 */
public class ProcessCheckWindow implements View.OnClickListener {

    /** Minutes each app gains, by package; set by the page. */
    public Map<String, Integer> savedMinutesMap;
    public ProgressView progressView;
    private final WindowManager windowManager;
    private final ProcessCheckService.ProcessCheckItem item;
    private int minutes;
    private boolean added;

    public ProcessCheckWindow(Context context, ProcessCheckService.ProcessCheckItem item) {
        this.item = item;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        progressView = (ProgressView) LayoutInflater.from(context).inflate(R.layout.layout_process_check_window, null);
        progressView.findViewById(R.id.process_check_cancel).setOnClickListener(this);
    }

    public void show() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        try {
            windowManager.addView(progressView, params);
            added = true;
        } catch (RuntimeException ignore) {
            // the overlay permission was withdrawn
        }
    }

    public void dismiss() {
        if (added) {
            windowManager.removeView(progressView);
            added = false;
        }
    }

    void onProgress(String pkg, int index, int total) {
        Context context = progressView.getContext();
        ((TextView) progressView.findViewById(R.id.process_check_progress)).setText(
                context.getString(R.string.string_process_check_progress, index, total));
        ((TextView) progressView.findViewById(R.id.process_check_app)).setText(pkg);
    }

    void onPackageDone(String pkg) {
        Integer gained = savedMinutesMap == null ? null : savedMinutesMap.get(pkg);
        minutes += gained == null ? 0 : gained;
        ((TextView) progressView.findViewById(R.id.process_check_minutes)).setText(
                progressView.getContext().getString(R.string.string_process_check_minutes, minutes));
    }

    @Override
    public void onClick(View v) {
        item.cancelled = true;
    }

    /** The window's content; its hint depends on whether the accessibility service helps. */
    public static class ProgressView extends LinearLayout {

        public ProgressView(Context context, android.util.AttributeSet attrs) {
            super(context, attrs);
        }

        public void setHasAccessibilityPermission(boolean granted) {
            ((TextView) findViewById(R.id.process_check_hint)).setText(granted
                    ? R.string.string_process_check_hint_accessibility : R.string.string_process_check_hint_plain);
        }
    }
}
