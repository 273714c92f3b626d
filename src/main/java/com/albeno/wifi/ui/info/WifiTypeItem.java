/*
 * List item whose getType returns the type passed to the constructor; it also has a public extra
 * field.
 */
package com.albeno.wifi.ui.info;

import com.android.commonlib.recycler.RecyclerItem;

final public class WifiTypeItem implements RecyclerItem {
    public int type;
    public int extra;

    public WifiTypeItem(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }
}
