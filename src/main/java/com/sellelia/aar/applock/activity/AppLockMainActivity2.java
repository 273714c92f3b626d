/*
 * Builds the lock list from the app lists cached in AppDataHolder: the list view's callback wraps
 * each recommended app, then each other app, in an IntroItem that shares one click listener, and
 * makes every row an AppItemViewHolder whatever its view type. When neither list is loaded yet,
 * loading runs on the shared background looper and loadData is posted back to the main thread;
 * otherwise loadData runs at once. A click writes the item's lock state to AppLockStore, saves it
 * and refreshes the rows.
 */
package com.sellelia.aar.applock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.commonlib.recycler.CommonRecyclerView;
import com.android.commonlib.recycler.RecyclerItem;
import com.android.commonlib.thread.BackgroundLooper;
import com.android.commonlib.widget.expandable.model.ExpandableItem;
import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.data.AppDataHolder;
import com.sellelia.aar.applock.model.item.AppInfoItem;
import com.sellelia.aar.applock.share.AppLockStore;
import com.sellelia.aar.applock.widget.list.holder.AppItemViewHolder;
import com.sellelia.aar.applock.widget.list.item.IntroItem;

import java.util.List;

/**
 * The lock list: every launchable app, recommended ones first; a tap locks or unlocks it at once.
 */
public class AppLockMainActivity2 extends Activity {

    private CommonRecyclerView listView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AppLockMainActivity2.class));
    }

    private final AppItemViewHolder.ItemClickListener clickListener = new AppItemViewHolder.ItemClickListener() {
        @Override
        public void onItemClick(AppInfoItem item) {
            // The store follows item.locked as it stands when the listener runs: true adds the
            // package, false removes it; saving comes after either branch, so both paths persist.
            if (item.locked) {
                AppLockStore.addLockedApp(item.packageName);
            } else {
                AppLockStore.removeLockedApp(item.packageName);
            }
            AppLockStore.save();
            listView.refreshItems();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock_main);
        listView = findViewById(R.id.applock_main_list);
        listView.setCallback(new CommonRecyclerView.Callback() {
            @Override
            public void fillItems(List<RecyclerItem> items) {
                addApps(items, AppDataHolder.recommendApps);
                addApps(items, AppDataHolder.otherApps);
            }

            @Override
            public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                return new AppItemViewHolder(context, LayoutInflater.from(context)
                        .inflate(R.layout.layout_applock_intro_item, parent, false));
            }
        });
        // Loading happens only when both lists are null: if one list is set, the rows are built
        // from what is cached, and addApps skips the null one.
        if (AppDataHolder.recommendApps == null && AppDataHolder.otherApps == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            new Handler(BackgroundLooper.getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Loading runs off the main thread; the list view is touched only back on the
                    // main thread, after the lists are set.
                    AppDataHolder.loadApps(getApplicationContext());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.loadData();
                        }
                    });
                }
            });
        } else {
            listView.loadData();
        }
    }

    private void addApps(List<RecyclerItem> items, List<ExpandableItem> apps) {
        if (apps == null) {
            return;
        }
        for (ExpandableItem app : apps) {
            IntroItem item = new IntroItem();
            item.appInfo = (AppInfoItem) app;
            item.clickListener = clickListener;
            // createViewHolder ignores this view type and makes the same holder for every row.
            item.viewType = 2;
            items.add(item);
        }
    }
}
