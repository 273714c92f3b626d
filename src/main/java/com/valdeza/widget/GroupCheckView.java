/*
 * Draws and toggles the check circle of a group row bound to a ProcessGroup; its state comes from
 * the group's lists, and a tap writes every app's flag before telling groupListener.
 */
package com.valdeza.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pribetix.taskmanager.processclear.ProcessRunningInfo;
import com.valdeza.core.model.ProcessGroup;

/**
 * The check mark of a group row: checked when every app of the group is checked. A tap checks or unchecks all
 * of them and tells the group's listener.
 */
public class GroupCheckView extends View implements View.OnClickListener {

    public interface GroupCheckListener {
        void onGroupCheckChanged(boolean checked, int groupPosition, int groupType);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ProcessGroup group;
    private int groupPosition;

    public GroupCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void bind(ProcessGroup group, int groupPosition) {
        this.group = group;
        this.groupPosition = groupPosition;
        invalidate();
    }

    public boolean isChecked() {
        // Checked only when checkedList is as long as allProcesses and not empty: 3 apps with 2 in
        // checkedList give false, and an empty group is never checked.
        return group != null && group.allProcesses.size() > 0 && group.checkedList.size() == group.allProcesses.size();
    }

    @Override
    public void onClick(View v) {
        if (group == null) {
            return;
        }
        // Flips the whole group; only each app's flag is set, and checkedList is not changed here.
        boolean checked = !isChecked();
        for (ProcessRunningInfo info : group.allProcesses) {
            info.setIsChecked(checked);
        }
        if (group.groupListener != null) {
            group.groupListener.onGroupCheckChanged(checked, groupPosition, group.getType());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shares the app rows' drawing, so group and row marks look alike.
        ChildCheckView.drawMark(canvas, paint, getWidth(), getHeight(), isChecked());
    }
}
