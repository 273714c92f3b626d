/*
 * Binds an IntroItem to a grid cell. bind rereads the locked flag from AppLockStore, loads the
 * icon and label, and shows the lock mark, while a click flips appInfo.locked and hands the app to
 * the item's listener. onClick changes only the in-memory flag and does not touch AppLockStore.
 * The mark redraws only when the cell is bound again.
 */
package com.sellelia.aar.applock.widget.list.holder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.commonlib.recycler.holder.BaseRecyclerViewHolder;
import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.model.item.AppInfoItem;
import com.sellelia.aar.applock.share.AppLockStore;
import com.sellelia.aar.applock.widget.list.item.IntroItem;

/**
 * An app cell: icon, label and a lock mark shown while the app is locked. A tap flips the lock and tells the
 * cell's listener.
 */
public class AppItemViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

    public interface ItemClickListener {
        void onItemClick(AppInfoItem item);
    }

    private final Context context;
    private final ImageView icon;
    private final TextView name;
    private final ImageView lockMark;
    private IntroItem item;

    public AppItemViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        icon = itemView.findViewById(R.id.applock_app_icon);
        name = itemView.findViewById(R.id.applock_app_name);
        lockMark = itemView.findViewById(R.id.applock_app_lock);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(Object o) {
        item = (IntroItem) o;
        AppInfoItem info = item.appInfo;
        // The store is the truth: apps may have been locked after the items were built.
        info.locked = AppLockStore.getLockedApps().contains(info.packageName);
        try {
            icon.setImageDrawable(context.getPackageManager().getApplicationIcon(info.packageName));
        } catch (PackageManager.NameNotFoundException e) {
            icon.setImageDrawable(null);
        }
        name.setText(info.label);
        lockMark.setVisibility(info.locked ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (item == null || item.appInfo == null) {
            return;
        }
        // The flag flips before the listener runs, so a locked app reaches it with locked already
        // false.
        item.appInfo.locked = !item.appInfo.locked;
        if (item.clickListener != null) {
            item.clickListener.onItemClick(item.appInfo);
        }
    }
}
