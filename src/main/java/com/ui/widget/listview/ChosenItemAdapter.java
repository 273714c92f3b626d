package com.ui.widget.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.albeno.junk.model.JunkChild;
import com.android.commonlib.util.SizeFormatter;
import com.selritec.cache.R;

import java.util.List;

/**
 * The entries chosen for cleaning, one row each with its label and size. A row's id stays with its entry, so
 * rows can be followed across a removal.
 */
public class ChosenItemAdapter extends ArrayAdapter<JunkChild> {

    public ChosenItemAdapter(Context context, List<JunkChild> items) {
        super(context, 0, items);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.junk_child_item, parent, false);
        JunkChild child = getItem(position);
        ((TextView) view.findViewById(R.id.junk_child_title)).setText(child.getLabel());
        ((TextView) view.findViewById(R.id.junk_child_size)).setText(SizeFormatter.format(child.totalSize));
        view.findViewById(R.id.junk_child_check).setVisibility(View.GONE);
        return view;
    }
}
