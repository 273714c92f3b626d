package com.android.commonlib.widget.expandable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the row of the first visible group drawn pinned on top while its children
 * scroll under it.
 */
public class StickyHeaderExpandableListView extends ExpandableListView {

    private ExpandableListAdapter headerAdapter;
    private View headerView;

    public StickyHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the list adapter's rows; the header adapter draws the pinned group row. */
    public void setStickyAdapter(ExpandableListAdapter list, ExpandableListAdapter header) {
        setAdapter(list);
        headerAdapter = header;
    }

    /** Expands every group and refreshes the pinned row. */
    public void onListLoaded() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) {
            expandGroup(i);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerAdapter == null || getChildCount() == 0) {
            return;
        }
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(packed);
        boolean groupRowInPlace = getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP && getChildAt(0).getTop() >= 0;
        if (groupRowInPlace || group < 0 || group >= headerAdapter.getGroupCount()) {
            return;
        }
        headerView = headerAdapter.getGroupView(group, true, headerView, this);
        headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerView.layout(0, 0, getWidth(), headerView.getMeasuredHeight());
        drawChild(canvas, headerView, getDrawingTime());
    }
}
