package com.albeno.security.pro.service;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The process-wide freeze queue: a worker thread takes the queued items one by one and stops each item's apps in
 * list order, telling the item's callback of every step on the main thread.
 */
public class ProcessCheckService {

    private static ProcessCheckService instance;

    /** Queued items; guarded by itself. */
    public List<ProcessCheckItem> tasks = new ArrayList<ProcessCheckItem>();
    public volatile boolean running;
    public Thread worker;
    private volatile Context context;

    public static synchronized ProcessCheckService getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessCheckService();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Runs one item on the worker thread; a cancel stops it before the next app. */
    void process(final ProcessCheckItem item) {
        final ProcessCheckHelper.Callback callback = item.callback;
        final List<String> packages = item.packages;
        final int total = packages.size();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        post(callback, new Runnable() {
            @Override
            public void run() {
                callback.onStart(item, packages);
            }
        });
        for (int i = 1; i <= total; i++) {
            final String pkg = packages.get(i - 1);
            final int index = i;
            if (item.cancelled) {
                post(callback, new Runnable() {
                    @Override
                    public void run() {
                        callback.onCancel(pkg, index, total, packages, false);
                    }
                });
                return;
            }
            post(callback, new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(pkg, index, total, packages);
                }
            });
            try {
                activityManager.killBackgroundProcesses(pkg);
            } catch (SecurityException ignore) {
                // without the permission the app keeps running
            }
            post(callback, new Runnable() {
                @Override
                public void run() {
                    callback.onPackageDone(pkg);
                }
            });
        }
        post(callback, new Runnable() {
            @Override
            public void run() {
                callback.onFinish();
            }
        });
    }

    private void post(ProcessCheckHelper.Callback callback, Runnable step) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(step);
        }
    }

    /** One freeze run: the apps to stop and who is told. Two items with the same apps are the same run. */
    public static class ProcessCheckItem {

        public List<String> packages;
        public ProcessCheckHelper.Callback callback;
        /** Set by the progress window's cancel button. */
        public volatile boolean cancelled;

        public static ProcessCheckItem create(List<String> packages, ProcessCheckHelper.Callback callback) {
            ProcessCheckItem item = new ProcessCheckItem();
            item.packages = packages;
            item.callback = callback;
            return item;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ProcessCheckItem && Objects.equals(packages, ((ProcessCheckItem) o).packages);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(packages);
        }
    }

    /**
     * The freeze queue's worker: runs the queued items until the queue is empty, then marks the service idle under the
     * queue's lock, so an item queued meanwhile starts a new worker.
     */
    public static class Worker extends Thread {

        private final ProcessCheckService service;

        public Worker(ProcessCheckService service) {
            super("ProcessCheckWorker");
            setDaemon(true);
            this.service = service;
        }

        @Override
        public void run() {
            while (true) {
                ProcessCheckService.ProcessCheckItem item;
                synchronized (service.tasks) {
                    if (service.tasks.isEmpty()) {
                        service.running = false;
                        return;
                    }
                    item = service.tasks.remove(0);
                }
                service.process(item);
            }
        }
    }
}
