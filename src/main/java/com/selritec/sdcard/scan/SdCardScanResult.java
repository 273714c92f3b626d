package com.selritec.sdcard.scan;

import com.selritec.cache.scanner.base.JunkItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What the external-storage scan found, by result id: APK files (103), logs (101), temporary files (110) and
 * thumbnail folders (105).
 */
public class SdCardScanResult {

    public List<JunkItem> items103 = new ArrayList<JunkItem>();
    public List<JunkItem> items101 = new ArrayList<JunkItem>();
    public List<JunkItem> items110 = new ArrayList<JunkItem>();
    public List<JunkItem> items105 = new ArrayList<JunkItem>();
}
