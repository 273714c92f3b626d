package com.albeno.av.lib.bean;

/**
 * One scan result: installed 1 or 0, its show priority, danger level 1 or 2, and its status.
 */
public class AvInfo {
    public int installed;
    public int showPriority;
    public int dangerLevel;
    public int status;
}
