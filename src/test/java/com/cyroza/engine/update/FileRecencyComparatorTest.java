/*
 * Sorts files with FileRecencyComparator and checks the order: existing files newest first by
 * last-modified time, then a file that does not exist, then null.
 */
package com.cyroza.engine.update;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileRecencyComparatorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    @SuppressWarnings("unchecked")
    public void newestFirstAndMissingLast() throws Exception {
        File old = folder.newFile("old");
        old.setLastModified(1000000L);
        File newer = folder.newFile("new");
        newer.setLastModified(2000000L);
        File missing = new File(folder.getRoot(), "missing");
        List<File> files = new ArrayList<File>(Arrays.asList(old, missing, null, newer));
        // Built with a null argument, the comparator puts old (1000000 ms) after newer (2000000
        // ms), then the missing file, then null.
        Collections.sort(files, new FileRecencyComparator(null));
        assertEquals(Arrays.asList(newer, old, missing, null), files);
    }
}
