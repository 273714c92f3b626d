package com.sellelia.aar.applock.widget.list.holder;

import android.content.Context;
import android.view.View;

import com.android.commonlib.recycler.holder.BaseRecyclerViewHolder;

/**
 * A row type of the app-lock lists that nothing builds yet; it shows its layout as it is.
 */
public class GroupViewHolder extends BaseRecyclerViewHolder {

    public GroupViewHolder(Context context, View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item) {
    }
}
