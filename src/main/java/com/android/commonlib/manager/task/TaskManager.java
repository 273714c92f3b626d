package com.android.commonlib.manager.task;

/**
 * Owner of the library's queued background tasks; a screen releases them when it closes. This program queues
 * none through it, so there is nothing to cancel.
 */
public final class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
