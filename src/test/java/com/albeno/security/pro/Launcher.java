package com.albeno.security.pro;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Does the host's part for a person: starts the application and, with -Dscreen=ActivityClass
 * (and optional -Dextras=key=value,key=value string extras, key:int=5 for an int, key:ints=4;1 for an
 * integer list), that screen; with -Dapps=package:minutes:minutesAgo,... the device also has those apps
 * installed and reporting usage (minutes in the foreground over the day, minutes since last use);
 * -Dfiles=path=bytes,... first lays out files of those sizes on the device's external storage; with
 * -Dwait=ms it lets the screen's background work and main-thread messages run that long; then it prints
 * the texts it shows and saves target/screen.png. Kept out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("started application " + app.getClass().getName());
        String screen = System.getProperty("screen", "");
        if (screen.isEmpty()) {
            return;
        }
        for (String entry : System.getProperty("apps", "").split(",")) {
            String[] f = entry.split(":");
            if (f.length == 3) runApp(app, f[0], Long.parseLong(f[1]), Long.parseLong(f[2]));
        }
        Intent intent = new Intent(app, Class.forName(screen));
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).endsWith(":int")) {
                intent.putExtra(pair.substring(0, eq - 4), Integer.parseInt(pair.substring(eq + 1)));
            } else if (eq > 0 && pair.substring(0, eq).endsWith(":ints")) {
                ArrayList<Integer> list = new ArrayList<>();
                for (String n : pair.substring(eq + 1).split(";")) {
                    if (!n.isEmpty()) list.add(Integer.valueOf(n));
                }
                intent.putIntegerArrayListExtra(pair.substring(0, eq - 5), list);
            } else if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        for (String pair : System.getProperty("files", "").split(",")) {
            int eq = pair.lastIndexOf('=');
            if (eq > 0) {
                File file = new File(Environment.getExternalStorageDirectory(), pair.substring(0, eq));
                file.getParentFile().mkdirs();
                try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    out.setLength(Long.parseLong(pair.substring(eq + 1)));
                }
            }
        }
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(screen), intent).setup().get();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        long until = System.currentTimeMillis() + Long.getLong("wait", 0L);
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            draw(root, bitmap); // a frame, so that the screen's animations run as on a device
            Thread.sleep(50);
        } while (System.currentTimeMillis() < until);
        draw(root, bitmap);
        System.out.println("screen " + screen + " shows:");
        printTexts(root);
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    /** Installs a user app that was in the foreground that many minutes today and last used that long ago. */
    public static void runApp(Context context, String pkg, long minutes, long minutesAgo) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        long now = System.currentTimeMillis();
        Shadows.shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName(pkg).setFirstTimeStamp(now - 3600000L).setLastTimeStamp(now)
                        .setTotalTimeInForeground(minutes * 60000L).setLastTimeUsed(now - minutesAgo * 60000L).build());
    }

    private static void draw(View root, Bitmap bitmap) throws Exception {
        // the frame's time, which the window sets on a device, so that view animations move on
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(root);
        if (info != null) {
            Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            drawingTime.setLong(info, SystemClock.uptimeMillis());
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
