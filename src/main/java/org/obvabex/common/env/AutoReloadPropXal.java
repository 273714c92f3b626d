/*
 * Like AutoReloadProp but with xalStyle true; the registry is keyed by file name, so a later
 * instance for the same name replaces this one.
 */
package org.obvabex.common.env;

import android.content.Context;

public class AutoReloadPropXal extends PropFileImpl {

    protected AutoReloadPropXal(Context ctx, String fileName) {
        super(ctx, fileName, null, true);
        addAutoReload(fileName, this);
    }

    protected AutoReloadPropXal(Context ctx, String fileName, String charset) {
        super(ctx, fileName, charset, true);
        addAutoReload(fileName, this);
    }

}
