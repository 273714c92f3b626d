/*
 * Properties loaded with xalStyle false that register themselves under their file name, so
 * PropFileImpl.onFileUpdate for that name reloads them in the background.
 */
package org.obvabex.common.env;

import android.content.Context;

public class AutoReloadProp extends PropFileImpl {

    protected AutoReloadProp(Context ctx, String fileName) {
        super(ctx, fileName, null, false);
        addAutoReload(fileName, this);
    }

    protected AutoReloadProp(Context ctx, String fileName, String charset) {
        super(ctx, fileName, charset, false);
        addAutoReload(fileName, this);
    }
}
