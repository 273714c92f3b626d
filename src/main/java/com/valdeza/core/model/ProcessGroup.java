/*
 * One section of the battery list: publish creates one per type that has apps, filling children
 * with a row per app, allProcesses with each app and checkedList with the preselected ones;
 * GroupCheckView compares the two lists' sizes to draw its mark.
 */
package com.valdeza.core.model;

import com.android.commonlib.widget.expandable.model.ExpandableItem;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.valdeza.widget.GroupCheckView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A group of the battery list: type 0 high drain, 1 freeze, 2 whitelist; one child group per app.
 */
public class ProcessGroup {

    private final int type;
    public List<ExpandableItem> children = new ArrayList<ExpandableItem>();
    public List<ProcessRunningInfo> checkedList = new ArrayList<ProcessRunningInfo>();
    public Collection<ProcessRunningInfo> allProcesses = new ArrayList<ProcessRunningInfo>();
    public GroupCheckView.GroupCheckListener groupListener;

    public ProcessGroup(int type, GroupCheckView.GroupCheckListener groupListener) {
        this.type = type;
        this.groupListener = groupListener;
    }

    public int getType() {
        return type;
    }
}
