/*
 * Copies one asset into a file by first writing it to a sibling ".tmp" file and then renaming that
 * file onto the destination. If the destination already exists with the same length and MD5 as the
 * fresh copy, it is left untouched and true is returned. The temporary file is deleted before the
 * method returns.
 */
package com.albeno.security.pro.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Assets拷贝工具
 */
public final class AssetCopyUtil {

    /**
     * 把assets的内容拷贝到目标路径
     *
     * @param ctx
     * @param dest      目标存放路径
     * @param assetPath assets路径
     * @return true: for success, false: if failure.
     */
    public static boolean copyAssetToFile(Context ctx, File dest,
                                          String assetPath) {
        InputStream is = null;
        FileOutputStream fos = null;
        boolean result = false;
        // The temp path sits beside dest, for example /x/lib.so becomes /x/lib.so.tmp, so the
        // final renameTo stays within one directory.
        File assetFile = new File(dest.getParentFile(), dest.getName() + ".tmp");
        // A leftover temp file from an earlier run is removed so the copy starts from an empty
        // file.
        if (assetFile.exists()) {
            assetFile.delete();
        }

        AssetManager assets = ctx.getAssets();
        try {
            is = assets.open(assetPath);
            fos = new FileOutputStream(assetFile);
            byte[] buffer = new byte[512];
            int count = 0;
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
        } catch (Exception ignore) {
            // a failed copy leaves no temp file, so the rename below fails and false is returned
            assetFile.delete();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignore) {
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignore) {
                }
            }
        }

        try {
            // Lengths are compared first, so the two MD5 passes only run when the files could be
            // identical.
            if ((dest.exists()) && (assetFile.length() == dest.length())) {
                String assetMd5 = Md5Util.md5OfFile(assetFile);
                String destMd5 = Md5Util.md5OfFile(dest);
                if ((assetMd5 != null) && (assetMd5.equals(destMd5))) {
                    return true;
                }
            }

            // renameTo reports failure by returning false rather than throwing, for example when
            // the temp file is missing, and that false becomes the result.
            result = assetFile.renameTo(dest);
        } finally {
            // After a successful rename the temp path no longer exists, so this delete only
            // matters on the MD5-match and failure paths.
            assetFile.delete();
        }
        return result;
    }
}
