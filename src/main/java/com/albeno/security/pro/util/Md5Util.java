/*
 * Computes MD5 digests of a byte array or of a file's contents and returns them as lowercase
 * hexadecimal, 32 characters for the 16-byte digest. Both entry points share toHexString and
 * return null instead of throwing on failure, including for a null byte array.
 */
package com.albeno.security.pro.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public final class Md5Util {

    /**
     * 获取数据的MD5值
     */
    public static String md5OfBytes(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            byte messageDigest[] = digest.digest();
            return toHexString(messageDigest);
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * 计算文件的md5值
     */
    public static String md5OfFile(File file) {
        // Null paths, missing files and paths that are not regular files, such as directories,
        // return null before any reading.
        if (file == null) {
            return null;
        }
        if (!file.exists()) {
            return null;
        }
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len = 0;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is read in 1 KB chunks, so its size is not limited by memory.
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            // Closing here and again in finally is harmless, since closing an already closed
            // stream has no effect.
            in.close();
            return toHexString(digest.digest());
        } catch (Exception ignore) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                }
            }
        }
        return null;
    }

    private static String toHexString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Java bytes are signed, so -1 becomes 255. Values below 16 get a leading 0 to keep
            // two digits per byte: 10 gives 0a and 255 gives ff.
            int value = b[i];
            if (value < 0) {
                value += 256;
            }
            if (value < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(value));
        }
        return sb.toString();
    }
}
