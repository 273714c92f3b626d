package com.albeno.junk.model;

import android.content.Context;

import com.selritec.cache.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One category of the junk list with the entries found for it; state 100 while scanning, 101 when done.
 */
public class JunkGroup {

    private static final int[] IDS = {1001, 1007, 1002, 1003, 1005};
    private static final int[] TITLES = {R.string.junk_category_cache, R.string.junk_category_memory,
            R.string.junk_category_residual, R.string.junk_category_apk, R.string.junk_category_other};

    public int id;
    public int state = 100;
    public long size;
    public long selectedSize;
    public List<JunkChild> children;

    private JunkGroup(int id) {
        this.id = id;
    }

    /** A fresh group for each category, in the order the list shows them. */
    public static List<JunkGroup> loadGroups(Context context) {
        List<JunkGroup> groups = new ArrayList<JunkGroup>();
        for (int id : IDS) {
            groups.add(new JunkGroup(id));
        }
        return groups;
    }

    public static int titleOf(int id) {
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i] == id) {
                return TITLES[i];
            }
        }
        return R.string.junk_category_other;
    }

    /** Drops the entries whose files or packages are gone, then sums again. */
    public void refresh(Context context) {
        if (children != null) {
            Iterator<JunkChild> iterator = children.iterator();
            while (iterator.hasNext()) {
                if (!iterator.next().exists()) {
                    iterator.remove();
                }
            }
        }
        recalculate();
    }

    public void recalculate() {
        size = 0;
        selectedSize = 0;
        if (children != null) {
            for (JunkChild child : children) {
                size += child.totalSize;
                selectedSize += child.selectedSize;
            }
        }
    }

    public boolean shouldExpand() {
        return children != null && !children.isEmpty();
    }

    /** A group of the same category holding only the selected entries. */
    public JunkGroup getSelectedCopy(Context context) {
        JunkGroup copy = new JunkGroup(id);
        copy.state = state;
        copy.children = new ArrayList<JunkChild>();
        for (JunkChild child : children) {
            if (child.isSelected()) {
                copy.children.add(child);
            }
        }
        copy.recalculate();
        return copy;
    }
}
