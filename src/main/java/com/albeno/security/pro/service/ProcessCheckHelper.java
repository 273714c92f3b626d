package com.albeno.security.pro.service;

import android.content.Context;
import android.provider.Settings;

import java.util.List;

/**
 * Hands freeze runs to the process-wide ProcessCheckService; its Callback shows the progress window when the
 * app may draw over other apps.
 */
public class ProcessCheckHelper {

    public ProcessCheckService service;

    public ProcessCheckHelper(Context context) {
        service = ProcessCheckService.getInstance(context);
    }

    /** Told of a run's steps on the main thread, in order: start, per app progress and done, then finish or cancel. */
    public static class Callback {

        protected ProcessCheckWindow progressWindow;
        private final Context context;

        public Callback(Context context) {
            this.context = context;
        }

        public void onStart(ProcessCheckService.ProcessCheckItem item, List<String> packages) {
            if (Settings.canDrawOverlays(context)) {
                progressWindow = new ProcessCheckWindow(context, item);
                progressWindow.show();
            }
        }

        public void onProgress(String pkg, int index, int total, List<String> packages) {
            if (progressWindow != null) {
                progressWindow.onProgress(pkg, index, total);
            }
        }

        public void onPackageDone(String pkg) {
            if (progressWindow != null) {
                progressWindow.onPackageDone(pkg);
            }
        }

        public void onFinish() {
            close();
        }

        public void onCancel(String pkg, int index, int total, List<String> packages, boolean silent) {
            close();
        }

        public void onDismiss() {
        }

        private void close() {
            if (progressWindow != null) {
                progressWindow.dismiss();
                progressWindow = null;
            }
            onDismiss();
        }
    }
}
