package com.selritec.cache.scanner.base.item;

import com.android.commonlib.recycler.RecyclerItem;

/**
 * One row of the scan progress list: a junk category, scanning (state 0) or done (state 2).
 */
public class JunkTypeItem implements RecyclerItem {

    public int type;
    public int state = 0;

    public JunkTypeItem(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }
}
