package com.selritec.cache.scanner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.util.SparseArray;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Test aid for the junk scan: a clean scanner, files on external storage, and waiting for the scan threads. */
public final class JunkTestSupport {

    /** Forgets the scanner, its result cache and its kept groups, which otherwise live on from test to test. */
    public static void resetScanner() throws Exception {
        set("instance", null);
        set("cachedApps", null);
        set("lastScanTime", 0L);
        Field cache = RubbishScanner.class.getDeclaredField("resultCache");
        cache.setAccessible(true);
        ((SparseArray<?>) cache.get(null)).clear();
    }

    private static void set(String name, Object value) throws Exception {
        Field field = RubbishScanner.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static File externalFile(String path, long size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    /** Runs the main looper, 50 ms of its clock at a time, while the scan threads work, until the condition holds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 2000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue(condition.call());
    }
}
