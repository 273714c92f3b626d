package com.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list that keeps a header view, laid over its top, showing the group its first visible row
 * belongs to; the adapter fills the header as a group row.
 */
public class PinnedHeaderExpListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private View header;

    public PinnedHeaderExpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setPinnedHeaderView(View header) {
        this.header = header;
    }

    public void updatePinnedHeader(int firstVisiblePosition) {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (header == null || adapter == null) {
            return;
        }
        int group = getPackedPositionGroup(getExpandableListPosition(firstVisiblePosition));
        if (group >= 0 && group < adapter.getGroupCount()) {
            adapter.getGroupView(group, isGroupExpanded(group), header, this);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updatePinnedHeader(firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
