/*
 * Binds a JunkTypeItem to a scan progress row: the title comes from JunkGroup for its type, and
 * the state picks between the spinner and the done mark.
 */
package com.selritec.cache.scanner.base.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.albeno.junk.model.JunkGroup;
import com.android.commonlib.recycler.holder.BaseRecyclerViewHolder;
import com.selritec.cache.R;
import com.selritec.cache.scanner.base.item.JunkTypeItem;

/**
 * Shows a scan row: the category's title, a spinner while it is scanned and a done mark once it is.
 */
public class JunkItemViewHolder extends BaseRecyclerViewHolder {

    private final TextView title;
    private final View progress;
    private final View done;

    public JunkItemViewHolder(Context context, View view) {
        super(view);
        title = view.findViewById(R.id.junk_scan_item_title);
        progress = view.findViewById(R.id.junk_scan_item_progress);
        done = view.findViewById(R.id.junk_scan_item_done);
    }

    @Override
    public void bind(Object item) {
        JunkTypeItem row = (JunkTypeItem) item;
        title.setText(JunkGroup.titleOf(row.type));
        // Only state 2 counts as done; 0 or any other value keeps the spinner. The two views are
        // always set opposite, so exactly one shows.
        progress.setVisibility(row.state == 2 ? View.GONE : View.VISIBLE);
        done.setVisibility(row.state == 2 ? View.VISIBLE : View.GONE);
    }
}
