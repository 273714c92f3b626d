/*
 * loadApps lists the launcher activities, drops this app and repeated packages, and marks each app
 * as locked when AppLockStore holds it. Packages from a fixed privacy set go into recommendApps
 * and the rest into otherApps, each sorted by label ignoring case. Both lists are built locally
 * and assigned to the volatile fields only at the end, so a reader on another thread never sees a
 * list still being filled. AppLockStore needs its init call first, since the locked flags come
 * from its preference.
 */
package com.sellelia.aar.applock.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.android.commonlib.widget.expandable.model.ExpandableItem;
import com.sellelia.aar.applock.model.item.AppInfoItem;
import com.sellelia.aar.applock.share.AppLockStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The launchable apps, split into those that hold private data (recommended for locking) and the others,
 * each sorted by label. Null until loaded.
 */
public final class AppDataHolder {

    private static final Set<String> PRIVACY_APPS = new HashSet<String>(Arrays.asList(
            "com.android.mms", "com.google.android.apps.messaging", "com.android.contacts",
            "com.google.android.contacts", "com.android.gallery3d", "com.google.android.apps.photos",
            "com.android.settings", "com.whatsapp", "com.facebook.orca", "com.tencent.mm",
            "org.telegram.messenger", "com.android.email", "com.google.android.gm"));

    public static volatile List<ExpandableItem> recommendApps;
    public static volatile List<ExpandableItem> otherApps;

    public static void loadApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> locked = AppLockStore.getLockedApps();
        Set<String> seen = new HashSet<String>();
        // Seeding the set with this app's package keeps it out of both lists.
        seen.add(context.getPackageName());
        List<ExpandableItem> recommend = new ArrayList<ExpandableItem>();
        List<ExpandableItem> other = new ArrayList<ExpandableItem>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String pkg = info.activityInfo.packageName;
            // An app with several launcher entries appears once, labelled from the first one
            // returned.
            if (!seen.add(pkg)) {
                continue;
            }
            AppInfoItem item = new AppInfoItem();
            item.packageName = pkg;
            item.label = String.valueOf(info.loadLabel(pm));
            item.locked = locked.contains(pkg);
            (PRIVACY_APPS.contains(pkg) ? recommend : other).add(item);
        }
        Comparator<ExpandableItem> byLabel = new Comparator<ExpandableItem>() {
            @Override
            public int compare(ExpandableItem a, ExpandableItem b) {
                // The casts hold because loadApps adds only AppInfoItem; ignoring case puts camera
                // before Drive.
                return ((AppInfoItem) a).label.compareToIgnoreCase(((AppInfoItem) b).label);
            }
        };
        Collections.sort(recommend, byLabel);
        Collections.sort(other, byLabel);
        recommendApps = recommend;
        otherApps = other;
    }
}
