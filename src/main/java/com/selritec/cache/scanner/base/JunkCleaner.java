package com.selritec.cache.scanner.base;

import android.app.ActivityManager;
import android.content.Context;

import com.albeno.junk.model.JunkChild;

import org.obvabex.common.thread.ThreadPool;

import java.io.File;
import java.util.List;

/**
 * Removes the chosen junk off the main thread: files and folders are deleted, running apps (104) have their
 * background processes killed, and the system cache (109) is freed where the app may do so.
 */
public class JunkCleaner {

    public static void clean(final List<JunkChild> children) {
        ThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                for (JunkChild child : children) {
                    clean(child);
                }
            }
        });
    }

    private static void clean(JunkChild child) {
        Context context = child.context;
        if (child.type == 104) {
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(child.item.packageName);
        } else if (child.type == 109) {
            if (child.canClean(context)) {
                try {
                    context.getPackageManager().freeStorageAndNotify(Long.MAX_VALUE, null);
                } catch (Throwable ignored) {
                    // not allowed on this device
                }
            }
        } else if (child.item.path != null) {
            delete(new File(child.item.path));
        }
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }
}
