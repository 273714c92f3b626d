package com.valdeza.core;

import android.content.Context;

import com.pribetix.taskmanager.processclear.ProcessClearTask;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.valdeza.core.model.ProcessChildGroup;
import com.valdeza.core.model.ProcessGroup;
import com.valdeza.widget.ChildCheckView;
import com.valdeza.widget.GroupCheckView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the scan's apps into the battery list's groups (0 high drain, 1 freeze, 2 whitelist), the preselected apps
 * and the minutes each app saves, and hands them to the listener. An app used in the last 10 minutes is
 * whitelisted; one with 30 minutes or more in the foreground over the day drains much and is preselected; the
 * rest can be frozen, preselected only when the accessibility service can help.
 */
public class BatteryProcessManager {

    static final long RECENT_MS = 10 * 60 * 1000L;
    static final long HIGH_DRAIN_MS = 30 * 60 * 1000L;

    public interface ProcessScanListener {
        void onScanFinished(List<ProcessGroup> groups, List<ProcessRunningInfo> preselected);

        void onScanUpdated(List<ProcessGroup> groups, List<ProcessRunningInfo> preselected, boolean loaded);
    }

    public ProcessScanListener listener;
    public ChildCheckView.ChildCheckListener childListener;
    public GroupCheckView.GroupCheckListener groupListener;
    public boolean accessibilityEnabled;
    public boolean notifyEnabled;
    public List<ProcessRunningInfo> processes = new ArrayList<ProcessRunningInfo>();
    public Map<Integer, List<ProcessRunningInfo>> checkedMap = new HashMap<Integer, List<ProcessRunningInfo>>();
    public Map<String, Integer> savedMinutesMap = new HashMap<String, Integer>();
    final Context context;
    private List<ProcessGroup> groups = new ArrayList<ProcessGroup>();

    public BatteryProcessManager(Context context, int caller) {
        this.context = context;
    }

    /** Whether some app of the group of that type is checked. */
    public boolean isGroupChecked(int type) {
        for (ProcessGroup group : groups) {
            if (group.getType() == type) {
                for (ProcessRunningInfo info : group.allProcesses) {
                    if (info.isChecked()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static int typeOf(ProcessRunningInfo info, long now) {
        if (now - info.lastTimeUsed < RECENT_MS) {
            return 2;
        }
        return info.foregroundTime >= HIGH_DRAIN_MS ? 0 : 1;
    }

    /** Minutes of battery life that stopping the app gains: a tenth of its foreground minutes, 1 to 30. */
    static int minutesOf(ProcessRunningInfo info) {
        return (int) Math.max(1, Math.min(30, info.foregroundTime / 60000L / 10));
    }

    /** Groups the apps found so far and tells the listener; finished is the scan's end. */
    void publish(boolean finished) {
        long now = System.currentTimeMillis();
        List<ProcessGroup> result = new ArrayList<ProcessGroup>();
        List<ProcessRunningInfo> preselected = new ArrayList<ProcessRunningInfo>();
        checkedMap.clear();
        savedMinutesMap.clear();
        for (int type = 0; type <= 2; type++) {
            ProcessGroup group = new ProcessGroup(type, groupListener);
            for (ProcessRunningInfo info : processes) {
                if (typeOf(info, now) != type) {
                    continue;
                }
                boolean checked = type == 0 || (type == 1 && accessibilityEnabled);
                info.setIsChecked(checked);
                group.children.add(new ProcessChildGroup(info, childListener));
                group.allProcesses.add(info);
                savedMinutesMap.put(info.packageName, minutesOf(info));
                if (checked) {
                    group.checkedList.add(info);
                    preselected.add(info);
                    if (!checkedMap.containsKey(type)) {
                        checkedMap.put(type, new ArrayList<ProcessRunningInfo>());
                    }
                    checkedMap.get(type).add(info);
                }
            }
            if (!group.children.isEmpty()) {
                result.add(group);
            }
        }
        groups = result;
        if (listener == null) {
            return;
        }
        if (finished) {
            listener.onScanFinished(result, preselected);
        } else {
            listener.onScanUpdated(result, preselected, false);
        }
    }

    /**
     * The scan's callback for the battery page: each app found and the scan's end regroup the manager's list.
     */
    public static class ScanCallback implements ProcessClearTask.Callback {

        private final BatteryProcessManager manager;

        public ScanCallback(BatteryProcessManager manager) {
            this.manager = manager;
        }

        @Override
        public Context getContext() {
            return manager.context;
        }

        @Override
        public void onProcessFound(ProcessRunningInfo info) {
            manager.publish(false);
        }

        @Override
        public void onScanFinished() {
            manager.publish(true);
        }
    }
}
