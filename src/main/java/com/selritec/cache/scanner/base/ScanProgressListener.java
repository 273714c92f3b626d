package com.selritec.cache.scanner.base;

/**
 * Told by the scan engines of each item they find, as it is found.
 */
public interface ScanProgressListener {

    void onItemFound(String path, long bytes, String label, int resultId);
}
