/*
 * Turns a row type into a RecyclerView holder. Access rows inflate the access layout and bind an
 * AccessItem's title and summary, and every other type gets a blank view whose bind does nothing.
 */
package com.ui.lib.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.commonlib.recycler.holder.BaseRecyclerViewHolder;
import com.ui.lib.R;

/**
 * Makes the view holders of the rows {@link UiStateHelper} gives; an unknown type gets an empty row.
 */
public final class ItemViewFactory {

    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        if (viewType != UiStateHelper.TYPE_ACCESS_ITEM) {
            // Unknown types still get a holder, so they show up as empty rows.
            return new BaseRecyclerViewHolder(new View(context)) {
                @Override
                public void bind(Object item) {
                }
            };
        }
        // Passing the parent with false gives the row the parent's layout params but leaves
        // attaching it to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.common_access_item, parent, false);
        final TextView title = view.findViewById(R.id.common_access_title);
        // The views are looked up once per holder and captured, so bind only sets text.
        final TextView summary = view.findViewById(R.id.common_access_summary);
        return new BaseRecyclerViewHolder(view) {
            @Override
            public void bind(Object item) {
                // A row of the access type must carry an AccessItem, or this cast throws.
                UiStateHelper.AccessItem row = (UiStateHelper.AccessItem) item;
                title.setText(row.title);
                summary.setText(row.summary);
            }
        };
    }
}
