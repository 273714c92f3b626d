/*
 * RecyclerView with a built-in adapter over its own item list. loadData clears the list and lets
 * the Callback fill it. Each item's type becomes its view type; the Callback creates the holders,
 * and binding goes to BaseRecyclerViewHolder.bind. setCallback must come before any row is
 * created, because onCreateViewHolder calls the callback without a null check.
 */
package com.android.commonlib.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.android.commonlib.recycler.holder.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows a {@link Callback} fills and whose view holders it creates; vertical unless another layout
 * manager is set.
 */
public class CommonRecyclerView extends RecyclerView {

    public interface Callback {
        void fillItems(List<RecyclerItem> items);

        RecyclerView.ViewHolder createViewHolder(Context ctx, ViewGroup parent, int viewType);
    }

    private final List<RecyclerItem> items = new ArrayList<RecyclerItem>();
    private Callback callback;

    public CommonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor, so a layout manager set later replaces this vertical one.
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return items.get(position).getType();
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return callback.createViewHolder(getContext(), parent, viewType);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                // Holders of any other class are not bound here, so they keep whatever the
                // callback gave them.
                if (holder instanceof BaseRecyclerViewHolder) {
                    ((BaseRecyclerViewHolder) holder).bind(items.get(position));
                }
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Refills the rows from the callback and shows them. */
    public void loadData() {
        items.clear();
        // Without a callback the list is simply emptied and the view refreshed.
        if (callback != null) {
            callback.fillItems(items);
        }
        refreshItems();
    }

    /** Binds the current rows again, without refilling them. */
    public void refreshItems() {
        // Rebinds every row without diffing; edits made through getItemList show only after this
        // call.
        getAdapter().notifyDataSetChanged();
    }

    public List<RecyclerItem> getItemList() {
        // Returns the live list, not a copy, so edits to it change what the adapter reads.
        return items;
    }
}
