/*
 * Thin wrappers over PackageManager that list installed packages, fetch one package's info with or
 * without signatures, and check whether an app is disabled. Each one turns lookup exceptions into
 * null or false. getSignatureMd5 pairs with getPackageInfoWithSignatures and hashes the first
 * signature of the returned info through Md5Util.
 */
package com.albeno.security.pro.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.List;

/**
 * 包信息工具。
 */
public final class PackageUtil2 {

    /**
     * 获取手机上的全部APK的包名信息
     *
     * @param context 上下文对象
     * @return List&lt;PackageInfo&gt;
     */
    synchronized public static List<PackageInfo> getInstalledPackages(Context context) {
        // The method is synchronized on the class, so concurrent callers run one at a time; the
        // result is null if the query throws.
        final PackageManager manager = context.getPackageManager();
        List<PackageInfo> packageList = null;
        try {
            packageList = manager.getInstalledPackages(0);
        } catch (Exception e) {
        }
        return packageList;
    }


    /**
     * 查询包的PackageInfo
     *
     * @param context 上下文对象
     * @param pkgName 要查询的包名
     * @return PackageInfo
     */
    public static PackageInfo getPackageInfo(Context context, String pkgName) {
        final PackageManager manager = context.getPackageManager();
        try {
            // Flags 0 return basic info only; an unknown package throws NameNotFoundException,
            // which becomes null.
            return manager.getPackageInfo(pkgName, 0);
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * 功能: 查询包是否已经被禁用.
     *
     * @param context context
     * @param pkgName 包名
     * @return 禁用标志
     */
    public static boolean isAppDisabled(Context context, String pkgName) {
        final PackageManager manager = context.getPackageManager();
        try {
            // Only the explicit DISABLED state counts. DEFAULT, ENABLED and other disabled states
            // such as DISABLED_USER return false, as does an unknown package, which throws
            // IllegalArgumentException.
            if (manager.getApplicationEnabledSetting(pkgName) ==
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * 功能: 根据包名获取当前包的Signatures信息
     *
     * @param context 上下文对象
     * @param pkgName 包名
     * @return PackageInfo
     */
    public static PackageInfo getPackageInfoWithSignatures(Context context, String pkgName) {
        final PackageManager manager = context.getPackageManager();
        try {
            // GET_SIGNATURES fills packageInfo.signatures, which getSignatureMd5 reads.
            return manager.getPackageInfo(pkgName,
                PackageManager.GET_SIGNATURES);
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * 功能: 从PackageInfo中获取Signature的MD5
     *
     * @param packageInfo PackageInfo
     * @return Signatures中第一个Signature的MD5
     */
    public static String getSignatureMd5(PackageInfo packageInfo) {
        if (packageInfo != null) {
            Signature[] signs = packageInfo.signatures;
            // Only signs[0] is hashed, so with several signers the result reflects the first one;
            // null info or an empty signature array gives null.
            if (signs != null && signs.length > 0) {
                try {
                    return Md5Util.md5OfBytes(signs[0].toByteArray());
                } catch (Exception ignore) {
                }
            }
        }
        return null;
    }
}
