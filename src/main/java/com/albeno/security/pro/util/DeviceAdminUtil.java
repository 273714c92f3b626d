/*
 * Lists the package names of the apps currently active as device administrators and skips entries
 * with an empty name. If anything throws, including a missing policy service, the packages
 * gathered so far are returned. The result is never null.
 */
package com.albeno.security.pro.util;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取设备管理器列表
 */
public final class DeviceAdminUtil {

    public static List<String> getActiveAdminPackages(Context context) {
        List<String> packages = new ArrayList<String>();
        try {
            DevicePolicyManager policyManager = (DevicePolicyManager)
                context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // getActiveAdmins returns null when no admin is active, which the null check turns
            // into an empty result.
            List<ComponentName> componentNames = policyManager.getActiveAdmins();
            if (componentNames != null && !componentNames.isEmpty()) {
                // A package with several admin components is added once per component, so
                // duplicates are possible.
                for (ComponentName componentName : componentNames) {
                    String packageName = componentName.getPackageName();
                    if (!TextUtils.isEmpty(packageName)) {
                        packages.add(packageName);
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return packages;
    }
}
