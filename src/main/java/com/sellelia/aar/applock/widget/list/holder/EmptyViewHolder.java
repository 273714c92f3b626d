package com.sellelia.aar.applock.widget.list.holder;

import android.view.View;

import com.android.commonlib.recycler.holder.BaseRecyclerViewHolder;

/**
 * A blank cell that pads the app grid.
 */
public class EmptyViewHolder extends BaseRecyclerViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item) {
    }
}
