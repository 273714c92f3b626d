/*
 * Helpers that check for a Google account and open an app's Play Store page.
 */
package org.obvabex.common.utils;

import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Google Play helpers.
 */
public final class GPUtils {

    public static boolean hasGoogleAccount(Context context) {
        try {
            // Any exception counts as having no account.
            return AccountManager.get(context).getAccountsByType("com.google").length > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens the package's page in the Play Store, with the channel as referrer; true when it was started. */
    public static boolean goLinkFromMarketWithChannel(Context context, String packageName, boolean newTask,
                                                      String channel) {
        String link = "market://details?id=" + packageName;
        if (!TextUtils.isEmpty(channel)) {
            // A null or empty channel adds no referrer; otherwise it is URL-encoded, so a channel
            // of "a b" becomes referrer=a%20b.
            link += "&referrer=" + Uri.encode(channel);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Only the Play Store app may handle the link; if it is absent, startActivity throws
        // ActivityNotFoundException and the method returns false.
        intent.setPackage("com.android.vending");
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
