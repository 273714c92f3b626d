package com.valdeza.core;

import android.content.Context;

import com.pribetix.taskmanager.processclear.ProcessClearTask;
import com.pribetix.taskmanager.processclear.ProcessRunningInfo;

/**
 * The scan's callback for the battery page: each app found and the scan's end regroup the manager's list.
 */
public class BatteryProcessManager$2 implements ProcessClearTask.Callback {

    private final BatteryProcessManager manager;

    public BatteryProcessManager$2(BatteryProcessManager manager) {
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
