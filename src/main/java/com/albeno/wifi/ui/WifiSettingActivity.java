/*
 * Screen showing a two-row settings list: an RTP on/off row handled by RtpViewHolder and a
 * create-shortcut row handled by ShortcutViewHolder. onCreate wires the back button, installs a
 * callback that the list uses to get its items and to build a holder for each item type, and then
 * loads the data. When it is launched with the extra "from" equal to FROM_NOTIFICATION, it also
 * sends an analytics event.
 */
package com.albeno.wifi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.commonlib.recycler.CommonRecyclerView;
import com.android.commonlib.recycler.RecyclerItem;
import com.albeno.launcher.servicebridge.SecurityDispatcher;
import com.albeno.plus.process.ProcessBaseActivity;
import com.albeno.wifi.R;
import com.albeno.wifi.ui.list.holder.RtpViewHolder;
import com.albeno.wifi.ui.list.holder.ShortcutViewHolder;
import com.albeno.wifi.ui.list.item.WifiSettingItem;

import java.util.List;

public class WifiSettingActivity extends ProcessBaseActivity implements View.OnClickListener {

    private CommonRecyclerView recyclerView;

    /**
     * Starts the screen from any context and ignores a null one. Starting an activity from outside
     * an Activity needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    public static void start(Context context) {
        if(context == null) {
            return;
        }
        Intent intent = new Intent(context, WifiSettingActivity.class);
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_setting);
        setStatusBarColor(getResources().getColor(R.color.color_primary_blue));

        recyclerView = findViewById(R.id.id_wifi_setting_recyclerView);
        findViewById(R.id.id_wifi_setting_back_btn).setOnClickListener(this);

        recyclerView.setCallback(new CommonRecyclerView.Callback() {
            @Override
            public void fillItems(List<RecyclerItem> list) {
                // These types must match the cases in createViewHolder; any other type gets a
                // null holder.
                list.add(new WifiSettingItem(1));
                list.add(new WifiSettingItem(2));
            }

            @Override
            public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup viewGroup, int type) {
                int layoutId = 0;
                RecyclerView.ViewHolder holder = null;
                // Two switches run on the same type: the first picks the layout and the second
                // picks the holder class, so a new row type needs a case in both.
                switch (type) {
                    case 1:
                        layoutId = R.layout.layout_wifi_setting_item_rtp;
                        break;
                    case 2:
                        layoutId = R.layout.layout_wifi_setting_item_shortcut;
                        break;
                }
                View itemView = null;
                // An unknown type leaves layoutId at 0, so no view is inflated and itemView stays
                // null.
                if(layoutId != 0) {
                    // Passing the parent with attachToRoot false applies the parent's layout
                    // params but leaves attaching the view to the RecyclerView.
                    itemView = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
                }
                switch (type) {
                    case 1:
                        holder = new RtpViewHolder(context, itemView);
                        break;
                    case 2:
                        holder = new ShortcutViewHolder(context, itemView);
                        break;
                }
                return holder;
            }
        });
        // Runs after setCallback so that fillItems and createViewHolder are available when the
        // list fills.
        recyclerView.loadData();
        // An absent or empty extra returns early, and only the exact, case-sensitive string
        // FROM_NOTIFICATION sends the event.
        String from = getIntent().getStringExtra("from");
        if(TextUtils.isEmpty(from)) {
            return;
        }
        if(from.equals("FROM_NOTIFICATION")) { //来自通知栏的入口
            SecurityDispatcher.sendEventWithValue(this, 10600, 1);
        }
    }

    @Override
    public void onClick(View v) {
        // The back button only finishes the screen and sends no event.
        if (v.getId() == R.id.id_wifi_setting_back_btn) {
            finish();
        }
    }
}
