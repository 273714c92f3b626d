package com.android.commonlib.recycler;

/**
 * A row of a {@link CommonRecyclerView}; its type picks the view holder.
 */
public interface RecyclerItem {

    int getType();
}
