package com.selritec.filter.config;

import android.content.Context;

import com.albeno.global.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The junk scan's ignore list: paths or package names, each a prefix, that the scan engines skip. Stored one a
 * line in the settings; empty unless set.
 */
public class ScanFilterConfig {

    private static final String KEY_ENTRIES = "junk_scan_ignore_list";

    public static class Entry {
        final String prefix;

        Entry(String prefix) {
            this.prefix = prefix;
        }
    }

    public static List<Entry> load(Context context) {
        List<Entry> entries = new ArrayList<Entry>();
        for (String line : PrefUtils.getString(context, KEY_ENTRIES, "").split("\n")) {
            if (!line.isEmpty()) {
                entries.add(new Entry(line));
            }
        }
        return entries;
    }

    /** Whether one of the values starts with an entry of the list. */
    public static boolean isIgnored(List<Entry> entries, String... values) {
        if (entries != null) {
            for (Entry entry : entries) {
                for (String value : values) {
                    if (value != null && value.startsWith(entry.prefix)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
