package org.obvabex.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil {

    /**
     * Opens the latest copy of a config file: the updated one in the app's files directory when present,
     * else the one shipped in assets. Neither gives a FileNotFoundException.
     */
    public static InputStream openLatestFile(Context context, String name) throws IOException {
        File updated = new File(context.getFilesDir(), name);
        if (updated.isFile()) {
            return new FileInputStream(updated);
        }
        return context.getAssets().open(name);
    }
}
