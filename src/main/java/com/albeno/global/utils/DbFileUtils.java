package com.albeno.global.utils;

public final class DbFileUtils {

    /**
     * True for the downloadable database files (names ending .db); the black/white list b_bw_l_ko.db has a task
     * of its own.
     */
    public static boolean isDbFile(String fileName) {
        return fileName != null && fileName.endsWith(".db") && !"b_bw_l_ko.db".equals(fileName);
    }
}
