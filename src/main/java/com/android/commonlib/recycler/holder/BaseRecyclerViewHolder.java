package com.android.commonlib.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A view holder that shows the row item it is bound to.
 */
public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Object item);
}
