/*
 * Starts screens from two static helpers: launch opens a given component with optional extras, and
 * backToHome starts the package's own launch intent in a new task, optionally with a page number.
 */
package com.albeno.security.pro.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens screens by component, reusing a running one, and goes back to the app's home screen.
 */
public final class ActivityNavigator {

    public static void launch(Activity from, ComponentName target, Bundle extras) {
        Intent intent = new Intent().setComponent(target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // With CLEAR_TOP and SINGLE_TOP, a running instance of the target is reused and the
        // screens above it are closed, instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        from.startActivity(intent);
    }

    public static void backToHome(Context ctx, int page) {
        if (ctx == null) {
            return;
        }
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // A package with no launcher entry gives null, so nothing is started.
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A negative page adds no extra, so the home screen falls back to its own default page.
        if (page >= 0) {
            intent.putExtra("page", page);
        }
        ctx.startActivity(intent);
    }
}
