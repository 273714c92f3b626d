/*
 * Gives the MIME type that marks an APK for the system installer.
 */
package org.obvabex.common.utils;

public final class IntentUtil {

    public static String getInstallApkIntentType() {
        return "application/vnd.android.package-archive";
    }
}
