/*
 * Tests PlayServicesChecker's version and status before and after the Play Services package is
 * installed in the shadow package manager.
 */
package com.albeno.launcher.servicebridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesCheckerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void reportsPlayServicesVersionAndStatus() {
        // With the package absent, the version is -1 and the status is 1.
        assertEquals(-1, PlayServicesChecker.getPlayServicesVersion(context));
        assertEquals(1, PlayServicesChecker.getPlayServicesStatus(context));
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.versionCode = 12451028;
        shadowOf(context.getPackageManager()).installPackage(gms);
        // 12451028 comes out as 12451, that is the version code divided by 1000 with the last
        // three digits dropped; with the package present the status turns to 0.
        assertEquals(12451, PlayServicesChecker.getPlayServicesVersion(context));
        assertEquals(0, PlayServicesChecker.getPlayServicesStatus(context));
    }
}
