package com.pribetix.taskmanager.processclear;

/**
 * One running app found by the scan: its package, memory in KB and usage, and whether the user checked it.
 * Two entries are equal when they name the same package.
 */
public class ProcessRunningInfo {

    public String packageName;
    /** Memory in use, in KB (0 where the platform does not tell it). */
    public int useMemory;
    /** Time in the foreground over the last 24 hours, in ms. */
    public long foregroundTime;
    /** When the app was last used, in ms since the epoch. */
    public long lastTimeUsed;
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setIsChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProcessRunningInfo && String.valueOf(packageName).equals(((ProcessRunningInfo) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }
}
