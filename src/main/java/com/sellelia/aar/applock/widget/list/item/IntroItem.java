package com.sellelia.aar.applock.widget.list.item;

import com.android.commonlib.recycler.RecyclerItem;
import com.sellelia.aar.applock.model.item.AppInfoItem;
import com.sellelia.aar.applock.widget.list.holder.AppItemViewHolder;

/**
 * A cell of the app grid: an app (type 2) or a blank (type 3).
 */
public class IntroItem implements RecyclerItem {

    public AppInfoItem appInfo;
    public AppItemViewHolder.ItemClickListener clickListener;
    public int viewType;

    @Override
    public int getType() {
        return viewType;
    }
}
