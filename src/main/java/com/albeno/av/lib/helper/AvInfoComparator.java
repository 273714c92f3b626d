/*
 * Sorts AvInfo entries for display by comparing, in order, installed state (1 before 0), then
 * higher showPriority, then dangerLevel 1 before 2, then status 2 before any other status. The
 * first rule that separates two entries decides the result, and entries that no rule separates
 * compare as equal.
 */
package com.albeno.av.lib.helper;

import com.albeno.av.lib.bean.AvInfo;

import java.util.Comparator;

public final class AvInfoComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        AvInfo i1 = (AvInfo) lhs;
        AvInfo i2 = (AvInfo) rhs;

        // installed first
        if (i1.installed == 1 && i2.installed == 0) {
            return -1;
        } else if (i1.installed == 0 && i2.installed == 1) {
            return 1;
        }

        // higher show priority first
        if ((i1.showPriority - i2.showPriority) > 0) {
            return -1;
        } else if ((i1.showPriority - i2.showPriority) < 0) {
            return 1;
        }

        // Only the pair of levels 1 and 2 is ordered here; any other combination falls through to
        // the status check.
        if (i1.dangerLevel == 1 && i2.dangerLevel == 2) {
            return -1;
        } else if (i1.dangerLevel == 2 && i2.dangerLevel == 1) {
            return 1;
        }

        if (i1.status == 2 && i2.status != 2) {
            return -1;
        } else if (i1.status != 2 && i2.status == 2) {
            return 1;
        }

        return 0;
    }
}
