/*
 * Settings row whose switch mirrors the boolean preference SP_WIFI_RTP_OPEN_STATUS: bind loads it
 * (false when unset), and a tap toggles both.
 */
package com.albeno.wifi.ui.list.holder;

import android.content.Context;
import android.view.View;

import com.android.commonlib.recycler.holder.BaseRecyclerViewHolder;
import com.albeno.global.utils.PrefUtils;
import com.albeno.wifi.R;
import com.ui.lib.customview.CommonSwitchButton;

final public class RtpViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

    private Context context;
    private CommonSwitchButton switchButton;

    /**
     * A tap anywhere on the row toggles it. The switch is looked up once here and may be null if
     * the layout lacks it, which setSwitchChecked tolerates.
     */
    public RtpViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        itemView.setOnClickListener(this);
        switchButton = itemView.findViewById(R.id.id_wifi_rtp_switch);
    }

    @Override
    public void bind(Object o) {
        if(context == null) {
            return;
        }
        boolean open = PrefUtils.getBoolean(context.getApplicationContext(),
                "SP_WIFI_RTP_OPEN_STATUS", false); //默认关闭rtp
        setSwitchChecked(open);
    }

    private void setSwitchChecked(boolean select) {
        if(switchButton != null) {
            switchButton.setChecked(select);
        }
    }

    @Override
    public void onClick(View v) {
        if(context == null) {
            return;
        }
        // The new value is the inverse of what the switch shows; for example, a switch shown off
        // is turned on and true is saved.
        boolean checked = switchButton.isChecked();
        setSwitchChecked(!checked);
        PrefUtils.putBoolean(context.getApplicationContext(), "SP_WIFI_RTP_OPEN_STATUS", !checked);
    }
}
