/*
 * Builds and launches ACTION_SEND share intents. queryShareTargets lists installed activities that
 * accept a text or image send, keeps only those whose package is on the allow list for that kind,
 * and sorts them by display name. shareToPackage sends to one chosen package, while
 * sendShareIntent sets no package so the system picks the receiver. Both senders add
 * FLAG_ACTIVITY_NEW_TASK, so they work from the application context, and both ignore launch
 * failures.
 */
package com.albeno.launcher.snsshare;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShareIntentHelper {

    /**
     * Packages allowed as text share targets; matching is exact on the package name.
     */
    private static final String[] textSharePackages;
    private static final String[] imageSharePackages;

    static {
        textSharePackages = new String[]{
                "com.facebook.katana",
                "com.tencent.mm",
                "com.sina.weibo",
                "com.google.android.apps.plus",
                "com.twitter.android",
                "com.android.email",
                "com.google.android.gm",
        };
        // Packages allowed as image share targets; a package may appear in both lists.
        imageSharePackages = new String[]{
                "com.facebook.katana",
                "com.pinterest",
                "com.path",
                "com.instagram.android",
                "com.twitter.android",
        };
    }

    /**
     * Returns null, not an empty list, when no activity accepts the send. Otherwise it returns a
     * list that may still be empty if nothing matches the allow list.
     */
    public static List<ResolveInfo> queryShareTargets(Context context, boolean isImage) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(isImage ? "image/*" : "text/plain");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);

        List<ResolveInfo> shareTargets = null;
        if (apps != null && !apps.isEmpty()) {
            shareTargets = new ArrayList<ResolveInfo>();
            int size = apps.size();
            ResolveInfo ri;
            String pkg;
            for (int i = 0; i < size; ++i) {
                ri = apps.get(i);
                if (ri == null)
                    continue;
                pkg = ri.activityInfo.packageName;

                // exclude wechat 'add favorite' function
                if ("com.tencent.mm.ui.tools.AddFavoriteUI".equals(ri.activityInfo.name))
                    continue;

                // Image queries filter against imageSharePackages and text queries against
                // textSharePackages. The break stops at the first match, so each resolved activity
                // is added at most once, but a package with several send activities can appear
                // several times.
                if (isImage) {
                    for (String p : imageSharePackages) {
                        if (p.equals(pkg)) {
                            shareTargets.add(ri);
                            break;
                        }
                    }
                } else {
                    for (String p : textSharePackages) {
                        if (p.equals(pkg)) {
                            shareTargets.add(ri);
                            break;
                        }
                    }
                }
            }
            // The order follows the labels the PackageManager resolves on the device, not the
            // order of the allow list.
            Collections.sort(shareTargets, new ResolveInfo.DisplayNameComparator(pm));
        }
        return shareTargets;
    }

    public static void shareToPackage(Context context, String pkg, String message
            , String subject, Uri uri) {
        if (!TextUtils.isEmpty(pkg)) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                if (uri != null) {
                    // Google+ keeps the text/plain type
                    if (!"com.google.android.apps.plus".equals(pkg))
                        intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                }
                if (!TextUtils.isEmpty(subject)) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                }
                if (!TextUtils.isEmpty(message)) {
                    if ("com.facebook.katana".equals(pkg))
                    // Facebook gets a fixed link instead of the message
                        intent.putExtra(Intent.EXTRA_TEXT, "http://share.example/download");
                    else
                        intent.putExtra(Intent.EXTRA_TEXT, message);

                    // The original message also goes under the sms_body and content keys,
                    // whichever EXTRA_TEXT was chosen above.
                    intent.putExtra("sms_body", message); // for sms
                    intent.putExtra("content", message);
                }
                // setPackage restricts resolution to that package. If the package has no matching
                // activity, startActivity throws and the catch below drops the error.
                intent.setPackage(pkg);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Throwable ignored) {
            }
        }
    }

    public static void sendShareIntent(Context context, String message, String subject, Uri uri) {
        final boolean hasMessage = !TextUtils.isEmpty(message);
        final boolean hasSubject = !TextUtils.isEmpty(subject);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Unlike shareToPackage, the sms_body and content extras are added here only when an image
        // uri is present.
        if (uri != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            if (hasMessage) {
                intent.putExtra("sms_body", message); // for sms
                intent.putExtra("content", message);
            }
        } else {
            intent.setType("text/plain");
        }

        if (hasSubject) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }

        if (hasMessage) {
            intent.putExtra(Intent.EXTRA_TEXT, message);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
