/*
 * Tests the antivirus helpers: the engine is initialised once by the application start and not
 * again by AvLibInitializer.init. AvInfoComparator's ordering is checked against a fixed list of
 * entries that differ in one field each.
 */
package com.albeno.av.lib.helper;

import static org.junit.Assert.assertEquals;

import com.albeno.av.lib.bean.AvInfo;
import com.albeno.av.lib.task.AvEngineInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AvHelpersTest {

    /**
     * Builds an entry from the four fields the comparator reads, leaving all other fields at their
     * defaults.
     */
    private static AvInfo info(int installed, int showPriority, int dangerLevel, int status) {
        AvInfo info = new AvInfo();
        info.installed = installed;
        info.showPriority = showPriority;
        info.dangerLevel = dangerLevel;
        info.status = status;
        return info;
    }

    @Test
    public void theStartInitialisesTheEngineOnce() {
        // The count is already 1 before the test calls init, so the application start did the
        // first initialisation; the explicit call must not raise it.
        assertEquals(1, AvEngineInitializer.initCount);
        AvLibInitializer.init(RuntimeEnvironment.getApplication());
        assertEquals(1, AvEngineInitializer.initCount);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sortsInstalledThenPriorityThenDangerThenStatus() {
        AvInfo status = info(0, 0, 0, 2);
        AvInfo plain = info(0, 0, 0, 0);
        AvInfo danger1 = info(0, 0, 1, 0);
        AvInfo danger2 = info(0, 0, 2, 0);
        AvInfo priority = info(0, 5, 0, 0);
        AvInfo installed = info(1, 0, 0, 0);
        // Arrays.asList is fixed-size but can be written, so Collections.sort reorders it in
        // place.
        List<AvInfo> list = Arrays.asList(danger2, plain, status, priority, installed);
        Collections.sort(list, new AvInfoComparator());
        // The installed entry comes first and the entry with showPriority 5 comes next; the three
        // remaining entries must land in exactly this order.
        assertEquals(Arrays.asList(installed, priority, status, danger2, plain), list);
        // Danger level 1 sorts before level 2 when compared directly, and entries with equal
        // fields compare as 0.
        assertEquals(-1, new AvInfoComparator().compare(danger1, danger2));
        assertEquals(0, new AvInfoComparator().compare(plain, info(0, 0, 0, 0)));
    }
}
