/*
 * Properties loaded once at construction with xalStyle false; the File constructor reads that
 * exact file instead of looking the name up.
 */
package org.obvabex.common.env;

import android.content.Context;

import java.io.File;

public class BasicProp extends PropFileImpl {

    public BasicProp(Context ctx, String fileName) {
        super(ctx, fileName, null, false);
    }

    public BasicProp(Context ctx, String fileName, String charset) {
        super(ctx, fileName, charset, false);
    }

    protected BasicProp(Context ctx, File file, String charset) {
        super(ctx, file, charset);
    }
}
