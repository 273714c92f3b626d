package com.albeno.security.pro.cloud;

import android.content.Context;

/**
 * Applies a database file pushed by the cloud config. No screen in the build opens these databases, so a
 * task has nothing to refresh after the push.
 */
public class ConfigFileUpdater {
    public Context context;

    public ConfigFileUpdater(Context context) {
        this.context = context;
    }

    /** A downloadable database file (see DbFileUtils.isDbFile). */
    public static class DbFileTask implements Runnable {
        public DbFileTask(ConfigFileUpdater updater) {
        }

        @Override
        public void run() {
        }
    }

    /** The black/white list database, b_bw_l_ko.db. */
    public static class BwListDbTask implements Runnable {
        public BwListDbTask(ConfigFileUpdater updater) {
        }

        @Override
        public void run() {
        }
    }
}
