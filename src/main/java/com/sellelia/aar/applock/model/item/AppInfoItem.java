package com.sellelia.aar.applock.model.item;

import com.android.commonlib.widget.expandable.model.ExpandableItem;

/**
 * An installed app in the app-lock lists, and whether it is locked.
 */
public class AppInfoItem implements ExpandableItem {

    public String packageName;
    public String label;
    public boolean locked;

    @Override
    public int getType() {
        return 1;
    }
}
