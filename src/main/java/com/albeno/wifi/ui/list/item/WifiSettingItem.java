/*
 * Settings list item whose getType returns the constructor value; WifiSettingActivity's
 * createViewHolder maps that value to a holder.
 */
package com.albeno.wifi.ui.list.item;

import com.android.commonlib.recycler.RecyclerItem;

final public class WifiSettingItem implements RecyclerItem {

    public int type;

    public WifiSettingItem(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }
}
