/*
 * One-shot properties loader with xalStyle true for name-based files; the File constructor goes
 * through the PropFileImpl path that always sets xalStyle false.
 */
package org.obvabex.common.env;

import android.content.Context;

import java.io.File;

public class BasicPropXal extends PropFileImpl {

    public BasicPropXal(Context ctx, String fileName) {
        super(ctx, fileName, null, true);
    }

    public BasicPropXal(Context ctx, String fileName, String charset) {
        super(ctx, fileName, charset, true);
    }

    protected BasicPropXal(Context ctx, File file, String charset) {
        super(ctx, file, charset);
    }
}
