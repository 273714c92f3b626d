/*
 * Exercises small device helpers under Robolectric: whole-day differences between timestamps, MD5
 * hex of bytes and files, the packages of active device admins, the default launcher lookup,
 * package info, disabled state and signature hashing, and writing the screen-off timeout. Each
 * test sets up the shadowed framework state it needs, then checks the helper's return value or the
 * setting it wrote.
 */
package com.albeno.security.pro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dateUtilCountsWholeDaysBothWays() {
        long day = 24L * 3600 * 1000;
        // 47 hours from epoch zero is 1.96 days and counts as 1, so partial days are truncated,
        // not rounded up to 2.
        assertEquals(1, DateUtil.daysBetween(0L, 47L * 3600 * 1000));
        // Going from day 10 back to day 9 gives -1, so the sign follows the order of the
        // arguments.
        assertEquals(-1, DateUtil.daysBetween(10 * day, 9 * day));
    }

    @Test
    public void md5OfBytesAndFiles() throws Exception {
        // The expected value is the MD5 of the three UTF-8 bytes of "abc", written as 32 lowercase
        // hex digits; the file holding the same bytes must hash the same.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5OfBytes("abc".getBytes("UTF-8")));
        java.io.File f = new java.io.File(app.getFilesDir(), "abc");
        java.nio.file.Files.write(f.toPath(), "abc".getBytes("UTF-8"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5OfFile(f));
        // A directory, a file that does not exist and null each give null instead of throwing.
        assertNull(Md5Util.md5OfFile(app.getFilesDir()));
        assertNull(Md5Util.md5OfFile(new java.io.File(app.getFilesDir(), "missing")));
        assertNull(Md5Util.md5OfFile(null));
    }

    @Test
    public void activeAdminPackages() {
        // With no admin registered the result is an empty list, not null.
        assertTrue(DeviceAdminUtil.getActiveAdminPackages(app).isEmpty());
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Registering one admin component makes its package name the only entry.
        shadowOf(dpm).setActiveAdmin(new ComponentName("a.b", "a.b.Admin"));
        assertEquals(Collections.singletonList("a.b"), DeviceAdminUtil.getActiveAdminPackages(app));
    }

    @Test
    public void launcherLookupFailsQuietly() {
        // Nothing in the shadow package manager answers this lookup, so the result is null rather
        // than an exception.
        assertNull(LauncherUtil.getDefaultLauncherPackage(app));
    }

    @Test
    public void packageLookupsAndSignature() {
        String own = app.getPackageName();
        assertNotNull(PackageUtil2.getPackageInfo(app, own));
        assertNull(PackageUtil2.getPackageInfo(app, "no.such.pkg"));
        assertFalse(PackageUtil2.isAppDisabled(app, own));
        // Disabling the app through the package manager turns isAppDisabled from false to true for
        // the same package.
        app.getPackageManager().setApplicationEnabledSetting(own, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        assertTrue(PackageUtil2.isAppDisabled(app, own));
        boolean listed = false;
        // The |= keeps the flag set once the app's own package has been seen among the installed
        // packages.
        for (PackageInfo info : PackageUtil2.getInstalledPackages(app)) listed |= own.equals(info.packageName);
        assertTrue(listed);
        PackageInfo info = new PackageInfo();
        // Signature("0102") parses the hex text into the two bytes 1 and 2, so the expected value
        // is the MD5 of those bytes.
        info.signatures = new Signature[]{new Signature("0102")};
        assertEquals(Md5Util.md5OfBytes(new byte[]{1, 2}), PackageUtil2.getSignatureMd5(info));
        // A PackageInfo without a signatures array gives null.
        assertNull(PackageUtil2.getSignatureMd5(new PackageInfo()));
    }

    @Test
    public void screenTimeoutIsWritten() {
        ScreenTimeoutUtil.setScreenOffTimeout(app, 30000);
        // The value is read back from Settings.System with 0 as fallback, so 30000 shows the write
        // took effect.
        assertEquals(30000, Settings.System.getLong(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
    }
}
