/*
 * One row under a battery-list group: BatteryProcessManager.publish builds one per app with a
 * single ProcessRunningInfo, and ChildCheckView reads its first process and passes the row to
 * childListener on a tap.
 */
package com.valdeza.core.model;

import com.android.commonlib.widget.expandable.model.ExpandableItem;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.valdeza.widget.ChildCheckView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the battery list: the processes of one app.
 */
public class ProcessChildGroup implements ExpandableItem {

    public List<ProcessRunningInfo> processes = new ArrayList<ProcessRunningInfo>();
    public ChildCheckView.ChildCheckListener childListener;

    public ProcessChildGroup(ProcessRunningInfo info, ChildCheckView.ChildCheckListener childListener) {
        processes.add(info);
        this.childListener = childListener;
    }

    @Override
    public int getType() {
        return 1;
    }
}
