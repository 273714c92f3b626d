package com.albeno.junk.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.selritec.cache.R;
import com.selritec.cache.scanner.base.JunkItem;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * One cleanable entry of the junk list, made from a scan item; it starts selected. Its type is the scan result id
 * (101-110, 109 being the system cache), and each result id belongs to one category (1001-1007).
 */
public class JunkChild implements Comparator<JunkChild> {

    /** Each category followed by its result ids, in the order the list shows the categories. */
    private static final int[][] CATEGORIES = {
            {1001, 109, 102}, {1007, 104}, {1002, 108, 107}, {1003, 103}, {1005, 101, 110, 105}};

    public long totalSize;
    public long selectedSize;
    public int type;
    public JunkGroup group;
    public final JunkItem item;
    public final Context context;
    private boolean selected = true;

    private JunkChild(Context context, JunkItem item, JunkGroup group) {
        this.context = context;
        this.item = item;
        this.group = group;
    }

    public static int categoryOf(int resultId) {
        for (int[] category : CATEGORIES) {
            for (int i = 1; i < category.length; i++) {
                if (category[i] == resultId) {
                    return category[0];
                }
            }
        }
        return 1000;
    }

    public static int[] typesOf(int categoryId) {
        for (int[] category : CATEGORIES) {
            if (category[0] == categoryId) {
                return Arrays.copyOfRange(category, 1, category.length);
            }
        }
        return null;
    }

    /** The entry for a scan item, or null when it holds nothing. */
    public static JunkChild create(Context context, JunkItem item, JunkGroup group) {
        long total = item.size;
        if (item.children != null) {
            total = 0;
            synchronized (item.children) {
                for (JunkItem child : item.children) {
                    total += child.size;
                }
            }
        }
        if (total <= 0) {
            return null;
        }
        JunkChild child = new JunkChild(context, item, group);
        child.totalSize = total;
        child.selectedSize = total;
        child.type = item.type == 3 ? 109 : item.category;
        return child;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        selectedSize = selected ? totalSize : 0;
    }

    /** False when the cleaner cannot remove it by itself: other apps' caches from API 23 on. */
    public boolean canClean(Context context) {
        return type != 109 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public String getLabel() {
        if (item.appName != null) {
            return item.appName;
        }
        if (item.path != null) {
            return new File(item.path).getName();
        }
        if (item.packageName != null) {
            return item.packageName;
        }
        return context.getString(R.string.junk_system_cache);
    }

    /** Whether its file or package is still there. */
    boolean exists() {
        if (item.path != null) {
            return new File(item.path).exists();
        }
        if (item.packageName == null) {
            return true;
        }
        try {
            context.getPackageManager().getPackageInfo(item.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Larger entries first. */
    @Override
    public int compare(JunkChild a, JunkChild b) {
        return Long.compare(b.totalSize, a.totalSize);
    }
}
