/*
 * Checks that copying a packaged asset to a file gives byte-identical content, leaves no temporary
 * file behind, succeeds again when the destination already exists, and reports failure for an
 * asset name that is not packaged.
 */
package com.albeno.security.pro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AssetCopyUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void copiesAShippedAssetAndFailsForAMissingOne() throws Exception {
        File dest = new File(context.getFilesDir(), "copy.prop");
        // The first copy creates dest, and its bytes are then compared against the asset read
        // straight from the AssetManager.
        assertTrue(AssetCopyUtil.copyAssetToFile(context, dest, "lockerlibs_config.prop"));
        InputStream in = context.getAssets().open("lockerlibs_config.prop");
        ByteArrayOutputStream asset = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads the asset in 4096-byte chunks until read returns -1, building the reference bytes
        // without the utility under test.
        for (int n; (n = in.read(buffer)) > 0; ) {
            asset.write(buffer, 0, n);
        }
        in.close();
        assertArrayEquals(asset.toByteArray(), Files.readAllBytes(dest.toPath()));
        // The test expects no sibling named with a .tmp suffix to remain once the copy has
        // returned true.
        assertFalse(new File(context.getFilesDir(), "copy.prop.tmp").exists());
        // A second copy onto the now-existing dest must still return true, so an existing
        // destination does not block the copy.
        assertTrue(AssetCopyUtil.copyAssetToFile(context, dest, "lockerlibs_config.prop"));

        // An asset that is not packaged gives false rather than an exception.
        assertFalse(AssetCopyUtil.copyAssetToFile(context, new File(context.getFilesDir(), "none"), "absent.prop"));
    }
}
