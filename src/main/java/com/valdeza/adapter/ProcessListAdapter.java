/*
 * Binds ProcessGroup rows and ProcessChildGroup rows of the battery screen to an expandable list.
 * A group row takes its title from GROUP_TITLES by the group's type and passes the group to
 * GroupCheckView. A child row shows the first process's app label, icon and memory and passes the
 * child to ChildCheckView, which leaves selection handling to the two check views. The list is
 * held by reference, and positions serve as ids.
 */
package com.valdeza.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.albeno.security.pro.R;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.valdeza.core.model.ProcessChildGroup;
import com.valdeza.core.model.ProcessGroup;
import com.valdeza.widget.ChildCheckView;
import com.valdeza.widget.GroupCheckView;

import java.util.List;

/**
 * The battery list: a row per group (its title, app count and check mark) and a row per app (icon, name, memory
 * and check mark).
 */
public class ProcessListAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener {

    /**
     * The titles for group types 0, 1 and 2, in that order.
     */
    private static final int[] GROUP_TITLES = {R.string.string_battery_group_high,
            R.string.string_battery_group_freeze, R.string.string_battery_group_whitelist};

    private final Context context;
    private List<ProcessGroup> groups;

    public ProcessListAdapter(Context context, List<ProcessGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Only swaps the reference, so the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setData(List<ProcessGroup> groups) {
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).children.size();
    }

    @Override
    public ProcessGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public ProcessChildGroup getChild(int groupPosition, int childPosition) {
        // Each entry of children is cast here, so every entry must be a ProcessChildGroup.
        return (ProcessChildGroup) groups.get(groupPosition).children.get(childPosition);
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_battery_group, parent, false);
        ProcessGroup group = getGroup(groupPosition);
        int type = group.getType();
        ((TextView) view.findViewById(R.id.battery_group_title)).setText(
                type >= 0 && type < GROUP_TITLES.length ? context.getString(GROUP_TITLES[type]) : "");
        ((TextView) view.findViewById(R.id.battery_group_count)).setText(String.valueOf(group.children.size()));
        ((GroupCheckView) view.findViewById(R.id.battery_group_check)).bind(group, groupPosition);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_battery_child, parent, false);
        ProcessChildGroup child = getChild(groupPosition, childPosition);
        // The row shows only the first process, so each child must hold at least one.
        ProcessRunningInfo info = child.processes.get(0);
        PackageManager pm = context.getPackageManager();
        ImageView icon = view.findViewById(R.id.battery_child_icon);
        TextView label = view.findViewById(R.id.battery_child_label);
        try {
            // The package may have gone since the list was built. Then the row falls back to the
            // package name and no icon.
            ApplicationInfo ai = pm.getApplicationInfo(info.packageName, 0);
            label.setText(pm.getApplicationLabel(ai));
            icon.setImageDrawable(pm.getApplicationIcon(ai));
        } catch (PackageManager.NameNotFoundException e) {
            label.setText(info.packageName);
            icon.setImageDrawable(null);
        }
        ((TextView) view.findViewById(R.id.battery_child_memory)).setText(
                Formatter.formatShortFileSize(context, info.useMemory * 1024L));
        ((ChildCheckView) view.findViewById(R.id.battery_child_check)).bind(child, groupPosition);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false leaves expand and collapse on group taps to the list itself.
        return false;
    }
}
