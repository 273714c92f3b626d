/*
 * Binds JunkGroup rows and their JunkChild rows to an expandable list and turns check-box taps
 * into selection changes. A group box hands all of its group's children to select, and a child box
 * hands only its own child. select updates those children, has the group recalculate, redraws, and
 * tells the listener how much the group's selected size changed. Ids are plain positions and the
 * group list is held by reference, so changes to it show only after the next notifyDataSetChanged.
 */
package com.ui.widget.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.albeno.junk.model.JunkChild;
import com.albeno.junk.model.JunkGroup;
import com.android.commonlib.util.SizeFormatter;
import com.selritec.cache.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The junk groups and their entries, each with a check box. Checking or unchecking an entry or a whole group
 * changes the selection and tells the listener by how many bytes the selected size changed.
 */
public class PinnedHeaderExpAdapter extends BaseExpandableListAdapter {

    public interface GroupSizeListener {
        void onSelectedSizeChanged(long delta);
    }

    private final Context context;
    private final GroupSizeListener listener;
    private List<JunkGroup> groups = new ArrayList<JunkGroup>();

    public PinnedHeaderExpAdapter(Context context, PinnedHeaderExpListView listView, GroupSizeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Shows this list; later changes to it show on notifyDataSetChanged. */
    public void setGroups(List<JunkGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with null children counts as empty, so the list shows no child rows for it.
        List<JunkChild> children = groups.get(groupPosition).children;
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.junk_group_item, parent, false);
        final JunkGroup group = groups.get(groupPosition);
        // Only a group in state 101 shows its size and check box. In any other state the size text
        // is empty and the progress view shows.
        boolean done = group.state == 101;
        ((TextView) view.findViewById(R.id.junk_group_title)).setText(JunkGroup.titleOf(group.id));
        ((TextView) view.findViewById(R.id.junk_group_size)).setText(done ? SizeFormatter.format(group.size) : "");
        view.findViewById(R.id.junk_group_progress).setVisibility(done ? View.GONE : View.VISIBLE);
        CheckBox check = view.findViewById(R.id.junk_group_check);
        check.setVisibility(done ? View.VISIBLE : View.GONE);
        // Checked only when there is something and all of it is selected: size 500 with 500
        // selected is checked, 300 selected is not, and size 0 is never checked.
        check.setChecked(group.size > 0 && group.selectedSize == group.size);
        // Set again on every bind because rows are recycled, and a listener left from an earlier
        // group would change the wrong group. The pinned header is filled through this method too,
        // so its box acts on the group it shows.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already flipped when onClick runs, so isChecked gives the new wanted
                // state for every child.
                select(group, group.children, ((CheckBox) v).isChecked());
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.junk_child_item, parent, false);
        final JunkGroup group = groups.get(groupPosition);
        final JunkChild child = group.children.get(childPosition);
        ((TextView) view.findViewById(R.id.junk_child_title)).setText(child.getLabel());
        ((TextView) view.findViewById(R.id.junk_child_size)).setText(SizeFormatter.format(child.totalSize));
        CheckBox check = view.findViewById(R.id.junk_child_check);
        check.setChecked(child.isSelected());
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this entry changes, but the whole group is recalculated so its box and size
                // follow.
                select(group, Collections.singletonList(child), ((CheckBox) v).isChecked());
            }
        });
        return view;
    }

    private void select(JunkGroup group, List<JunkChild> children, boolean selected) {
        // Read before the change so the reported delta is exact: going from 200 to 500 selected
        // reports +300, and unchecking all 500 reports -500.
        long before = group.selectedSize;
        if (children != null) {
            for (JunkChild child : children) {
                child.setSelected(selected);
            }
        }
        group.recalculate();
        notifyDataSetChanged();
        // No call when nothing changed, such as checking an entry that is already selected.
        if (group.selectedSize != before) {
            listener.onSelectedSizeChanged(group.selectedSize - before);
        }
    }
}
