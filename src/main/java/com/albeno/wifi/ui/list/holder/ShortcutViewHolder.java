/*
 * List row that, when tapped, sends an analytics event and a click log, shows a success toast,
 * then calls ShortcutUtils.createShortcut for a shortcut to WifiScanActivity under the key
 * shortcut_key_wifi_scan.
 */
package com.albeno.wifi.ui.list.holder;

import android.content.ComponentName;
import android.content.Context;
import android.view.View;

import com.android.commonlib.recycler.holder.BaseRecyclerViewHolder;
import com.albeno.global.utils.ShortcutUtils;
import com.albeno.launcher.servicebridge.SecurityDispatcher;
import com.albeno.launcher.analytics.ClickTracker;
import com.albeno.wifi.R;
import com.albeno.wifi.ui.WifiScanActivity;
import com.ui.lib.customview.CommonToast;

final public class ShortcutViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

    private Context context;
    private CommonToast toast;

    public ShortcutViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(Object o) {

    }

    @Override
    public void onClick(View v) {
        SecurityDispatcher.sendEventWithValue (context, 10591, 1); //wifi create shortcut
        ClickTracker.logClick("WifiSettingPage", "Create Wifi", null);
        Context applicationContext = context.getApplicationContext();
        String message = context.getString(R.string.string_wifi_create_succ);
        // One toast per holder, built with the application context and reused on later taps.
        if(toast == null) {
            toast = new CommonToast(applicationContext);
        }
        // Shown before createShortcut runs, so the message does not depend on that call's outcome.
        toast.show(message);
        ShortcutUtils.createShortcut(context.getApplicationContext(),
                context.getString(R.string.string_wifi_security),
                R.drawable.icon_wifi_shortcut_desktop,
                new ComponentName(context.getApplicationContext(),
                        WifiScanActivity.class),
                "shortcut_key_wifi_scan", true);
    }
}
