package com.android.commonlib.widget.expandable.model;

/**
 * A row of an expandable list; its type tells groups and children apart.
 */
public interface ExpandableItem {

    int getType();
}
